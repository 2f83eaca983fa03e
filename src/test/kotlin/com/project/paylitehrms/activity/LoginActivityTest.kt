/*
 * Checks the sign-in paths. These are sign-in through the splash screen with saved credentials,
 * failures that show the server's message, a choice between companies, and what is kept after
 * sign-in. loginScreen writes the account URL and number into the "Account" preferences, then
 * starts SplashActivity so the login screen comes up against the chosen server. Each failing path
 * also asserts that the loader dialog is gone. The token test changes the global
 * Statusconstants.APP_ID and restores it in a finally block.
 */
package com.project.paylitehrms.activity

import android.content.Context
import android.view.View
import android.widget.Spinner
import com.project.paylitehrms.AppHost
import com.project.paylitehrms.R
import com.project.paylitehrms.utils.Statusconstants
import com.project.paylitehrms.websevices.ApiUrls
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private val host = AppHost()

    @After
    fun stop() = host.stop()

    /** The login screen of a device whose account points at [url]. */
    private fun loginScreen(url: String = host.server.baseUrl()) {
        // commit() writes synchronously, so the values are stored before SplashActivity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("Account", Context.MODE_PRIVATE).edit()
            .putString(Statusconstants.URL, url).putString(Statusconstants.ACCOUNT_NO, "39622").commit()
        host.start(SplashActivity::class.java)
        assertTrue(host.waitFor { host.top is LoginActivity })
    }

    private fun tryLogin(user: String, password: String) {
        host.type("edt_id", user)
        host.type("edt_password", password)
        host.click("btn_login")
    }

    /**
     * Waits until the screen dump contains the text and reports whether it appeared.
     */
    private fun shows(text: String) = host.waitFor { host.screen().contains(text) }

    /**
     * A shown dialog holding txt_loader_msg is taken to be the loader; any such dialog still
     * showing means it was left open.
     */
    private fun spinning() = ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(R.id.txt_loader_msg) != null }

    @Test
    fun userOfOneCompanySignsInToTheDashboard() {
        host.signIn("ravi", "ravi123")
        assertTrue(host.screen(), host.screen().contains("Welcome to Paylite Demo Trading"))
    }

    @Test
    fun wrongPasswordGetsTheServersMessage() {
        loginScreen()
        tryLogin("omar", "nope")
        assertTrue(host.screen(), shows("txt: Invalid username or password"))
        assertFalse(spinning())
        assertTrue(host.top is LoginActivity)
    }

    @Test
    fun userOfSeveralCompaniesSignsInToTheChosenOne() {
        loginScreen()
        tryLogin("sara", "sara123")
        assertTrue(host.screen(), host.waitFor { host.top is CompanyActivity })
        (host.view("sp_ccmpany") as Spinner).setSelection(1)
        host.click("bt_selectCompany")
        assertTrue(host.screen(), shows("Paylite Demo Logistics: the warehouse inventory count"))
    }

    @Test
    fun savedCredentialsSignInAgainWithoutTyping() {
        host.signIn("ravi", "ravi123")
        host.start(SplashActivity::class.java) // the app is opened again
        assertTrue(host.screen(), shows("Welcome to Paylite Demo Trading"))
    }

    @Test
    fun theSignedInUserIsKeptWithoutHisPasswordAndTheLoginScreenMakesWayForTheMainOne() {
        host.signIn("ravi", "ravi123")
        val kept = RuntimeEnvironment.getApplication().getSharedPreferences("Login", Context.MODE_PRIVATE).all
        // No stored value of the Login preferences may equal the typed password.
        assertFalse(kept.toString(), kept.containsValue("ravi123"))
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get() // the login screen opens again
        assertTrue(login.isFinishing) // it opened the main screen in its place: Back does not land on it
    }

    @Test
    fun failedTokenCallStopsTheLoaderAndSaysSo() {
        loginScreen("http://127.0.0.1:1/") // the service cannot be reached
        tryLogin("omar", "omar123")
        // The unreachable service must end in the contact-admin message, with the loader closed.
        assertTrue(host.screen(), shows("txt: " + Statusconstants.contact_admin))
        assertFalse(spinning())
        host.click("btn_yes_one")

        // Points the API base back at the stub for the retry.
        ApiUrls.URL = host.server.baseUrl()
        Statusconstants.APP_ID = "0" // the service refuses the app's id: a non-zero token reply
        // The finally block resets APP_ID to "1" even if the click throws.
        try {
            host.click("btn_login")
        } finally {
            Statusconstants.APP_ID = "1"
        }
        assertTrue(host.screen(), shows("txt: Invalid AppId or SourceId"))
        assertFalse(spinning())
    }
}

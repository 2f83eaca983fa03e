/*
 * Robolectric tests of first-run account setup. With no saved account, the splash screen opens the
 * account screen. There the account number is checked against the stub server, or an account can
 * be requested by mail. Every test starts from `firstStart`, which must leave `AccountActivity` on
 * top. Each test stops the host afterwards.
 */
package com.project.paylitehrms.activity

import android.content.Context
import com.project.paylitehrms.AppHost
import com.project.paylitehrms.utils.Statusconstants
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountActivityTest {
    /**
     * JUnit 4 makes a new instance of the class for each test, so each test gets its own `AppHost`
     * and its own stub server.
     */
    private val host = AppHost()

    @Before
    fun firstStart() { // no saved account: the splash opens account setup
        host.start(SplashActivity::class.java)
        assertTrue(host.waitFor { host.top is AccountActivity })
    }

    @After
    fun stop() = host.stop()

    /**
     * Returns whether the text appears before `waitFor` gives up. Callers pass the result to
     * `assertTrue` with the screen dump as the message, so a failure shows what was on screen.
     */
    private fun shows(text: String) = host.waitFor { host.screen().contains(text) }

    @Test
    fun unknownAccountGetsTheServersMessageAndAKnownOneIsSavedAndOpensLogin() {
        // The stub does not know account 99999. Its message comes back in the dialog's `txt` view,
        // and `btn_yes_one` must close that dialog before the field can be typed into again.
        host.type("edt_acount_no", "99999")
        assertTrue(host.screen(), shows("txt: Invalid account number"))
        host.click("btn_yes_one")

        // The stub knows 39622. Only a known account saves the preferences file "Account" and
        // moves on to login.
        host.type("edt_acount_no", "39622")
        assertTrue(host.screen(), host.waitFor { host.top is LoginActivity })
        val saved = host.top.getSharedPreferences("Account", Context.MODE_PRIVATE)
        assertEquals(host.server.baseUrl(), saved.getString(Statusconstants.URL, ""))
        // The logo URL is the server's base URL followed by `files/logo/` and the account number
        // with `.png`.
        assertEquals(host.server.baseUrl() + "files/logo/39622.png", saved.getString(Statusconstants.LOGO_URL, ""))
        assertEquals("39622", saved.getString(Statusconstants.ACCOUNT_NO, ""))
    }

    @Test
    fun accountRequestByMailChecksTheAddressAndThanksTheSender() {
        // `btn_get_account` opens the mail form. Sending it with the address still blank gives the
        // `email_field` message.
        host.click("btn_get_account")
        host.click("btn_send_thankyou")
        assertEquals(Statusconstants.email_field, host.text("txt"))
        host.click("btn_yes_one")

        // An address without "@" passes the blank check but fails the format check, which gives
        // the `valid_email` message.
        host.type("edt_email", "someone.example.com")
        host.click("btn_send_thankyou")
        assertEquals(Statusconstants.valid_email, host.text("txt"))
        host.click("btn_yes_one")

        host.type("edt_email", "someone@example.com")
        host.click("btn_send_thankyou")
        assertTrue(host.screen(), host.waitFor { host.top is ThankyouActivity })
        assertTrue(host.screen(), shows("Thank you! We will contact you soon."))
    }
}

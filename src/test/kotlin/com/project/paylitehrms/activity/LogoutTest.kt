/*
 * Signs out employee 1004 twice, once from the drawer menu item and once from the header button.
 * After each sign-out it checks that the app is back on an empty login screen, that the Login
 * preference and the stored user are cleared, and that the service no longer knows the device. The
 * token is saved right after each sign-in, because deviceSignedIn uses it to ask the service after
 * the sign-out.
 */
package com.project.paylitehrms.activity

import android.content.Context
import com.google.android.material.navigation.NavigationView
import com.project.paylitehrms.AppHost
import com.project.paylitehrms.R
import com.project.paylitehrms.utils.Commonfunctions
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LogoutTest {
    private val host = AppHost()

    /**
     * Empty until a test signs in; each test then sets it from the app's stored token.
     */
    private var token = ""

    @After
    fun stop() = host.stop()

    /** Whether the stub still has this device signed in for ravi (1004). */
    private fun deviceSignedIn(): Boolean {
        // A null device id is sent as an empty string.
        val body = JSONObject().put("EmployeeID", "1004").put("DeviceId", Commonfunctions.get_reg_id(host.top) ?: "")
        // ResponseCode 0 means the stub still has the device; any other code counts as signed out.
        return host.service("account/CheckDeviceExistsOrNot", body, token).getInt("ResponseCode") == 0
    }

    private fun assertSignedOut() {
        // The second check, after settle, catches a sign-in that would start again by itself once
        // the login screen is up.
        assertTrue(host.screen(), host.waitFor { host.top is LoginActivity })
        host.settle()
        assertTrue("signed in again by itself", host.top is LoginActivity)
        assertEquals("", host.text("edt_id"))
        assertEquals("", host.top.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("user", ""))
        assertEquals("", Commonfunctions.get_user(host.top))
        assertFalse(deviceSignedIn())
    }

    @Test
    fun drawerItemAndHeaderButtonSignOut() {
        host.signIn("ravi", "ravi123")
        token = Commonfunctions.get_token(host.top)
        assertTrue(deviceSignedIn())
        (host.view("nav_view") as NavigationView).menu.performIdentifierAction(R.id.nav_logout, 0)
        assertSignedOut()

        host.signIn("ravi", "ravi123")
        token = Commonfunctions.get_token(host.top)
        host.click("btn_logout_nav")
        assertSignedOut()
    }
}

/*
 * Checks which screen SplashActivity opens next, depending on whether an account URL is saved in
 * the "Account" preferences.
 */
package com.project.paylitehrms.activity

import android.content.Context
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.project.paylitehrms.utils.Statusconstants
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private fun nextScreen(): Intent {
        // Building and setting up a fresh activity runs its create, start and resume steps before
        // polling begins.
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val deadline = System.currentTimeMillis() + 5000
        // Polls every 50 ms for up to five seconds rather than checking once after setup, and
        // returns the first intent started. If nothing was started, it throws.
        while (System.currentTimeMillis() < deadline) {
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("SplashActivity started nothing")
    }

    @Test
    fun noSavedAccountOpensAccountSetup() {
        assertEquals(AccountActivity::class.java.name, nextScreen().component!!.className)
    }

    @Test
    fun savedAccountOpensLogin() {
        // Saving a URL here stands for an account already set up, which sends the user to login
        // instead of account setup.
        RuntimeEnvironment.getApplication().getSharedPreferences("Account", Context.MODE_PRIVATE)
            .edit().putString(Statusconstants.URL, "http://127.0.0.1:1/").apply()
        assertEquals(LoginActivity::class.java.name, nextScreen().component!!.className)
    }
}

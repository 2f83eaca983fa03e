package com.project.paylitehrms.activity

import com.project.paylitehrms.AppHost
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun userOfOneCompanySignsInToTheDashboard() {
        host.signIn("ravi", "ravi123")
        assertTrue(host.screen(), host.screen().contains("Welcome to Paylite Demo Trading"))
    }
}

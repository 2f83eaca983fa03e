package com.project.paylitehrms.activity

import com.project.paylitehrms.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyAdvanceStatusTest {
    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun employeeSeesDecidedAdvancesUnderApprovedAndRejected() {
        AdvExp.decideAdvance(host, AdvExp.applyAdvance(host, "1", "1200", 4), 101)
        AdvExp.decideAdvance(host, AdvExp.applyAdvance(host, "2", "3000", 6), 102)
        host.signIn("ravi", "ravi123")
        host.click("lnr_advnc")
        assertEquals("There is no pending advance request.", AdvExp.texts(AdvExp.tab(host, 0)).trim())
        val approved = AdvExp.texts(AdvExp.rows(AdvExp.tab(host, 1)).single())
        assertTrue(approved, approved.contains("Salary Advance") && approved.contains("AED 1200.00"))
        val rejected = AdvExp.texts(AdvExp.rows(AdvExp.tab(host, 2)).single())
        assertTrue(rejected, rejected.contains("Housing Advance") && rejected.contains("AED 3000.00"))
    }
}

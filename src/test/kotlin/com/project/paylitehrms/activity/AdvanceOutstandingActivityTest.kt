/*
 * Tests of the outstanding-advances screen that Ravi opens from the advance request menu. Advances
 * are applied for and decided through the stub by `AdvExp` before he signs in, so the screen only
 * reads what the stub holds. The first test checks the pending amount, the total taken and the
 * instalments paid for each approved advance. The second checks the message shown when nothing is
 * approved.
 */
package com.project.paylitehrms.activity

import com.project.paylitehrms.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class AdvanceOutstandingActivityTest {
    private val host = AppHost()

    @After
    fun stop() = host.stop()

    /** Ravi opens his outstanding advances from the advance request screen. */
    private fun openOutstanding() {
        host.signIn("ravi", "ravi123")
        host.click("fab_add_main")
        host.click("fab_advance")
        host.click("my_advance")
        assertTrue(host.top is AdvanceOutstandingActivity)
    }

    @Test
    fun employeeSeesEachApprovedAdvanceWithItsInstalmentsPaid() {
        // 1200 over 4 instalments is 300 each. The first falls due this month, so the screen must
        // show AED 300.00 paid and 900.00 still pending.
        AdvExp.decideAdvance(host, AdvExp.applyAdvance(host, "1", "1200", 4), 101) // first instalment this month
        // Deductions for this advance start next month. The whole 3000 is still pending, and the
        // progress head shows that no instalment has been paid yet.
        AdvExp.decideAdvance(host, AdvExp.applyAdvance(host, "2", "3000", 6, LocalDate.now().plusMonths(1)), 101)
        openOutstanding()
        val screen = host.screen()
        assertTrue(screen, screen.contains("txt_select_leave_type: Salary Advance\ntxt_adv_outstanding_amt: Pending Amount AED 900.00\n" +
            "txt_total_taken: Advance Taken AED 1200.00\nprogressBarinsideTexthead: PAID\nprogressBarinsideText: AED 300.00"))
        assertTrue(screen, screen.contains("txt_select_leave_type: Housing Advance\ntxt_adv_outstanding_amt: Pending Amount AED 3000.00\n" +
            "txt_total_taken: Advance Taken AED 3000.00\nprogressBarinsideTexthead: No installment paid yet\n"))
    }

    @Test
    fun employeeWithoutApprovedAdvancesIsToldSo() {
        // This advance is applied for but never decided by Omar, so it does not count as
        // outstanding.
        AdvExp.applyAdvance(host, "1", "1200", 4) // still pending
        openOutstanding()
        assertEquals("There is no outstanding advance.", host.text("txt_outstanding_msg"))
    }
}

/*
 * Tests of the manager's expense approvals. Ravi's claims are filed through the stub by `AdvExp`
 * before Omar signs in. `openPending` finds a pending claim by its amount text and taps its card
 * to open the claim. The decisions are checked against the stub's approved (101) and rejected
 * (102) lists for Ravi. The last test checks the list comes back after recreation.
 */
package com.project.paylitehrms.activity

import android.widget.Spinner
import com.project.paylitehrms.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApprovalExpenseTabTest {
    private val host = AppHost()

    @After
    fun stop() = host.stop()

    /** The manager opens the expense approvals and taps the pending claim of [amount]. */
    private fun openPending(amount: String) {
        host.start(ApplicationApproval::class.java)
        host.click("txt_expns_application")
        // The row shows the amount followed by two spaces and "AED". The match needs that exact
        // spacing.
        val row = AdvExp.rows(AdvExp.tab(host, 0)).first { AdvExp.texts(it).contains("$amount  AED") }
        assertTrue(AdvExp.texts(row), AdvExp.texts(row).contains("Ravi Kumar"))
        AdvExp.find(row, "card_view").performClick()
        host.settle()
    }

    @Test
    fun managerApprovesOneClaimAndRejectsAnother() {
        // Head 2 is Meals per `claimExpense`. The two claims differ in amount, which is how
        // `openPending` tells them apart.
        val meals = AdvExp.claimExpense(host, "2", "45.50")
        val travel = AdvExp.claimExpense(host, "1", "80.00")
        host.signIn("omar", "omar123")

        openPending("45.50")
        assertEquals("Ravi Kumar", host.text("txt_emp"))
        // The claim's expense head is preselected in the spinner.
        assertEquals("Meals", (host.view("spn_exp_list") as Spinner).selectedItem)
        host.click("btn_submit")
        // The double space is part of the message as the screen shows it.
        assertEquals("Expense status  has been approved .", host.text("tvThankyou1"))
        host.click("btn_ok")

        openPending("80.00")
        // A reason is typed before rejecting, so the reject is accepted at once.
        host.type("reason_txt", "Use the company car")
        host.click("btn_reject")
        assertEquals("Expense status  has been rejected from your end.", host.text("tvThankyou1"))

        assertEquals(meals, AdvExp.ravis(host, "GetMyExpenseClaimList", "MyExpenseClaimList", "101").getJSONObject(0).getString("ID"))
        assertEquals(travel, AdvExp.ravis(host, "GetMyExpenseClaimList", "MyExpenseClaimList", "102").getJSONObject(0).getString("ID"))
    }

    @Test
    fun approvalsComeBackWhenTheScreenIsRecreated() {
        AdvExp.claimExpense(host, "2", "45.50")
        host.signIn("omar", "omar123")
        host.start(ApplicationApproval::class.java)
        host.click("txt_expns_application")
        host.recreate()
        assertTrue(host.screen(), host.screen().contains("45.50  AED"))
    }
}

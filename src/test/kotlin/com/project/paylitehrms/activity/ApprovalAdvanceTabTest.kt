/*
 * Tests of the manager's advance approvals. Ravi's requests are put in through the stub by
 * `AdvExp` before Omar signs in. `openPending` opens `ApplicationApproval`, switches to advances,
 * finds the pending row by type and taps its card to open the request in approval mode. Outcomes
 * are then read back from the stub's lists for Ravi by status. The tests also cover reloading
 * after recreation and paging the pending list.
 */
package com.project.paylitehrms.activity

import androidx.recyclerview.widget.RecyclerView
import com.project.paylitehrms.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApprovalAdvanceTabTest {
    private val host = AppHost()

    @After
    fun stop() = host.stop()

    /** The manager opens the advance approvals and taps the pending advance of [type]. */
    private fun openPending(type: String) {
        // `ApplicationApproval` is started directly. `txt_advnc_application` switches it to the
        // advance requests.
        host.start(ApplicationApproval::class.java)
        host.click("txt_advnc_application")
        // Rows are matched by their visible text, so the two requests can be told apart by type
        // name.
        val row = AdvExp.rows(AdvExp.tab(host, 0)).first { AdvExp.texts(it).contains(type) }
        assertTrue(AdvExp.texts(row), AdvExp.texts(row).contains("Ravi Kumar"))
        AdvExp.find(row, "card_view").performClick()
        host.settle()
    }

    @Test
    fun managerApprovesOneAdvanceAndRejectsAnotherOnlyWithAReason() {
        val salary = AdvExp.applyAdvance(host, "1", "1200", 4)
        val housing = AdvExp.applyAdvance(host, "2", "3000", 6)
        host.signIn("omar", "omar123")

        openPending("Salary Advance")
        // The form is filled from the request: the amount with two decimals, the instalment count,
        // and the "rent" remark that `applyAdvance` sends.
        assertEquals("1200.00", host.text("advanceAmt"))
        assertEquals("4", host.text("noinst"))
        assertEquals("rent", host.text("reason_txt"))
        host.click("Send")
        assertEquals("Advance application has been approved .", host.text("tvThankyou1"))
        host.click("btn_ok")

        openPending("Housing Advance")
        // The reason field is cleared first, so the reject must be refused for a blank reason
        // before a real one is typed.
        host.type("reason_txt", "")
        host.click("bt_reject")
        assertEquals("Reason field cannot be empty.", AdvExp.okMessage(host))
        host.type("reason_txt", "Budget is closed")
        host.click("bt_reject")
        assertEquals("Advance application has been rejected from your end.", host.text("tvThankyou1"))

        // Status 101 lists approved and 102 rejected, as the `AdvExp` helpers use them. The
        // rejected entry carries the reason typed by the manager.
        assertEquals(salary, AdvExp.ravis(host, "GetMyAdvance", "MyAdvanceList", "101").getJSONObject(0).getString("ID"))
        val rejected = AdvExp.ravis(host, "GetMyAdvance", "MyAdvanceList", "102").getJSONObject(0)
        assertEquals(housing, rejected.getString("ID"))
        assertEquals("Budget is closed", rejected.getString("Reason"))
    }

    @Test
    fun approvalsComeBackWhenTheScreenIsRecreated() {
        AdvExp.applyAdvance(host, "1", "1200", 4)
        host.signIn("omar", "omar123")
        host.start(ApplicationApproval::class.java)
        host.click("txt_advnc_application")
        // After recreation, the activity must fetch the pending list again rather than show an
        // empty one.
        host.recreate()
        assertTrue(host.screen(), host.screen().contains("Salary Advance"))
    }

    @Test
    fun scrollingOnAtTheEndLoadsTheNextPageOnce() {
        // Eleven advances, with amounts 100 to 110. The first page holds 10, and scrolling past
        // the end must add only the 11th. A total of exactly 11 shows the next page was not loaded
        // twice.
        repeat(11) { AdvExp.applyAdvance(host, "1", "${100 + it}", 2) }
        host.signIn("omar", "omar123")
        host.start(ApplicationApproval::class.java)
        host.click("txt_advnc_application")
        val rv = AdvExp.find(AdvExp.tab(host, 0), "rv_showstatus") as RecyclerView
        assertEquals(10, rv.adapter!!.itemCount)
        host.scrollPastTheEnd(rv)
        assertEquals(11, rv.adapter!!.itemCount)
    }
}

/*
 * These tests cover the approvals screen of the awards activity. Another employee's nominations
 * are posted straight to the service through applyNomination. Then a manager or an HR user signs
 * in, opens the approvals from the drawer, and approves, rejects or scrolls. Rows are read with
 * texts(host.page()), which shows only the page of the tab currently selected. As the assertions
 * show, tab 0 holds pending requests, tab 1 approved ones and tab 2 rejected ones.
 */
package com.project.paylitehrms.sukranawards

import android.view.View
import com.project.paylitehrms.AppHost
import com.project.paylitehrms.activity.SukranAwardsActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApprovalSukranTabTest {
    private val host = AppHost()

    @After
    fun stop() = host.stop()

    /**
     * The page's visible text must begin with the first row's sentence, followed by a line that
     * starts with "NOM/". This pins the row to the top of the list.
     */
    private fun assertRow(text: String) = texts(host.page()).let { assertTrue(it, it.startsWith("$text\nNOM/")) }

    /**
     * The approvals are reached through the drawer each time, so this works from whichever
     * activity that has nav_view is on top.
     */
    private fun openApprovals() {
        host.drawerItem("nav_app_sukran_award")
        host.click("txt_su_apprvl")
    }

    @Test
    fun managerApprovesAPendingNominationAndItMovesToApproved() {
        host.applyNomination("1004", nominee = "1002", value = "2", reason = "Stayed late to close the month")
        host.signIn("omar", "omar123")
        openApprovals()
        assertRow("Sara Mathew is nominated by Ravi Kumar for Teamwork")
        host.tapFirstRow()
        assertEquals("Stayed late to close the month", host.text("et_reason"))
        assertEquals(View.VISIBLE, host.view("btn_reject").visibility)
        host.click("btn_submit") // "Approve"
        assertEquals("Shukran nomination has been approved .", host.text("tvThankyou1"))
        host.click("btn_ok")
        // The approvals are reopened after the thank-you screen, so the assertions below read
        // freshly loaded lists.
        openApprovals()
        assertEquals("There is no request to approve.\n", texts(host.page()))
        host.tab(1)
        assertRow("Sara Mathew is nominated by Ravi Kumar for Teamwork")
    }

    @Test
    fun hrRejectsWithAReasonOnlyAndTheNominationMovesToRejected() {
        host.applyNomination("1004", nominee = "1001", value = "4", reason = "Automated the month end")
        host.signIn("lina", "lina123") // HR decides too
        openApprovals()
        host.tapFirstRow()
        // A rejection with an empty comment is stopped by an alert. btn_yes_one dismisses it, and
        // the second reject goes through once a comment is typed.
        host.click("btn_reject")
        assertEquals("Reason field cannot be empty.", host.text("txt"))
        host.click("btn_yes_one")
        host.type("et_comment", "Already awarded for this")
        host.click("btn_reject")
        assertEquals("Shukran nomination has been rejected from your end.", host.text("tvThankyou1"))
        host.click("btn_ok")
        openApprovals()
        host.tab(1)
        // The rejected nomination must not appear among the approved ones. It is found on tab 2
        // instead.
        assertEquals("There are no approved request.\n", texts(host.page()))
        host.tab(2)
        assertRow("Omar Haddad is nominated by Ravi Kumar for Innovation")
    }

    @Test
    fun aNominationMadeMeanwhileShowsOnReturnAndTheTabsSurviveARotation() {
        host.signIn("omar", "omar123")
        openApprovals()
        assertEquals("There is no request to approve.\n", texts(host.page()))
        // The nomination is posted while the pending list is already on screen and still empty.
        host.applyNomination("1004", nominee = "1002", value = "2", reason = "Covered the night shift")
        host.start(SukranAwardsActivity::class.java)
        // Covering the approvals with another activity and coming back must load the list again,
        // or the new row would not show.
        host.back() // back on the approvals: the list loads again
        assertRow("Sara Mathew is nominated by Ravi Kumar for Teamwork")
        // Recreating the activity must rebuild the tabs with the loaded rows.
        host.recreate()
        assertTrue(host.screen(), host.screen().contains("Sara Mathew is nominated by Ravi Kumar for Teamwork"))
    }

    @Test
    fun pendingNominationsBeyondTheFirstPageLoadWhenTheManagerScrollsToTheEnd() {
        // Each nomination has its own MonthID from 1 to 12, so the service does not refuse them as
        // repeats of the same nominee in one month.
        for (month in 1..12) host.applyNomination("1004", nominee = "1002", value = "1", reason = "Month $month", month = "$month")
        host.signIn("omar", "omar123")
        openApprovals()
        val list = host.page().findViewById<RecyclerView>(host.top.resources.getIdentifier("rv_showstatus", "id", host.top.packageName))
        // The first load brings 10 of the 12 pending nominations.
        assertEquals(10, list.adapter!!.itemCount)
        list.scrollToPosition(9) // the user scrolls to the last row
        host.settle()
        // Scrolling to row 9, the last of the first page, loads the remaining 2, which makes 10 +
        // 2 = 12.
        assertEquals(12, list.adapter!!.itemCount)
    }
}

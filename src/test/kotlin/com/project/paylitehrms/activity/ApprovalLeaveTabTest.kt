/*
 * Tests of the manager's leave approvals. Omar signs in and leave for Ravi (1004) is applied
 * through the host. `openPending` then picks a pending row by its date range and opens the leave
 * form in approval mode. One test approves one request and rejects another, logs out and signs in
 * as Ravi. It checks the requests have left his pending tab and appear under the next two tabs.
 * The other test checks the pending list is reloaded after recreation.
 */
package com.project.paylitehrms.activity

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.navigation.NavigationView
import com.project.paylitehrms.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class ApprovalLeaveTabTest {
    private val host = AppHost()

    @After
    fun stop() = host.stop()

    /**
     * Formats a date span as the rows show it, such as "start - end" in `DMY` form. A single day
     * gives the same date on both sides.
     */
    private fun range(from: LocalDate, to: LocalDate) = "${from.format(DMY)} - ${to.format(DMY)}"

    /** In the manager's Pending tab, taps the request with these dates (the form in approval mode). */
    private fun openPending(dates: String) {
        host.start(ApprovalLeaveTab::class.java)
        val rv = host.view("rv_showstatus") as RecyclerView
        // Only rows currently laid out by the `RecyclerView` are searched, matched on their date
        // text.
        val row = (0 until rv.childCount).map { rv.getChildAt(it) }
            .first { it.child<TextView>("txt_rqst_dt").text.toString() == dates }
        assertEquals("Ravi Kumar", row.child<TextView>("txt_employee_name").text.toString())
        row.performClick() // the row is its card_view
        host.settle()
        assertTrue(host.screen(), host.top is LeaveRequest)
    }

    @Test
    fun managerApprovesOneRequestAndRejectsAnotherAndTheEmployeeSeesThemMoved() {
        host.signIn("omar", "omar123")
        // `d[0]` to `d[2]` is one three-day request, and `d[4]` alone is a second request. The
        // form must report the first as 3 days.
        val d = weekdaysNextSpring(5)
        host.applyLeave("1004", d[0], d[2])
        host.applyLeave("1004", d[4])

        openPending(range(d[0], d[2]))
        val form = host.screen()
        assertTrue(form, form.contains("emp_txt: Ravi Kumar\n") && form.contains("leavetype_txt: Annual Leave\n"))
        assertTrue(form, form.contains("nod_txt: No of leave : 3 days\n"))
        host.click("btn_send")
        assertTrue(host.screen(), host.screen().contains("Leave application has been approved ."))
        host.click("btn_ok")

        openPending(range(d[4], d[4]))
        host.type("reason_txt", "the team is short that week")
        host.click("btn_reject")
        assertTrue(host.screen(), host.screen().contains("Leave application has been rejected from your end."))
        host.click("btn_ok")

        (host.view("nav_view") as NavigationView).menu.performIdentifierAction(host.view("nav_view").res("nav_logout"), 0)
        host.settle()
        host.signIn("ravi", "ravi123")
        // Ravi's pending tab must be empty. Page 1 of the pager must list the approved span and
        // page 2 the rejected day.
        host.start(MyleaveStatus::class.java)
        assertEquals("There is no pending leave request.", host.text("txt_msg"))
        val pager = host.view("event_pager") as ViewPager
        pager.currentItem = 1
        host.settle()
        assertTrue(host.screen(), host.screen().contains("txt_rqst_dt: ${range(d[0], d[2])}\n"))
        pager.currentItem = 2
        host.settle()
        assertTrue(host.screen(), host.screen().contains("txt_rqst_dt: ${range(d[4], d[4])}\n"))
    }

    @Test
    fun approvalsComeBackWhenTheScreenIsRecreated() {
        host.signIn("omar", "omar123")
        val d = weekdaysNextSpring(1)
        host.applyLeave("1004", d[0])
        host.start(ApprovalLeaveTab::class.java)
        // After recreation the pending row must come back with its dates.
        host.recreate()
        assertTrue(host.screen(), host.screen().contains("txt_rqst_dt: ${range(d[0], d[0])}\n"))
    }
}

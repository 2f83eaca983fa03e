/*
 * Checks the dashboard fragment shown after sign-in: the request chart, who is on leave today,
 * expiring documents, the shortcut tiles and the add menu. It also covers the session check that
 * sends the user back to sign-in. Data is placed through call(), which posts to the stub as
 * another client, before the user under test signs in. Clicks that open screens are read back from
 * Robolectric's record of started activities, so the opened screens are never actually started.
 */
package com.project.paylitehrms.fragments

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import com.github.mikephil.charting.charts.BarChart
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.project.paylitehrms.AppHost
import com.project.paylitehrms.R
import com.project.paylitehrms.activity.AdvanceRequestActivity
import com.project.paylitehrms.activity.ApprovalLeaveTab
import com.project.paylitehrms.activity.ExpenseRequestActivity
import com.project.paylitehrms.activity.LeaveRequest
import com.project.paylitehrms.activity.LetterRequestActivity
import com.project.paylitehrms.activity.LoginActivity
import com.project.paylitehrms.activity.MyleaveStatus
import com.project.paylitehrms.activity.ProfileChangeRequestActivity
import com.project.paylitehrms.utils.Statusconstants
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
class DashFragmentTest {
    private val host = AppHost()

    @After
    fun stop() = host.stop()

    /** What another user's phone sends: a fresh token, then POST [body] to the stub's api/v10/self/[method]. */
    private fun call(method: String, vararg body: Pair<String, Any>): JSONObject {
        // No token is passed here, unlike ProfileLetter.ask, so the call does not act as the
        // signed-in user of the test.
        val reply = host.service("self/$method", JSONObject(body.toMap()))
        // Any nonzero ResponseCode fails the test, and the failure message shows the whole reply.
        assertEquals(reply.toString(), 0, reply.getInt("ResponseCode"))
        return reply
    }

    /**
     * days is an offset from today and may be negative for past dates, with the result written as
     * dd/MM/yyyy.
     */
    private fun dmy(days: Long) = LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))

    /** A full-day annual leave of company 1; its id. */
    private fun leave(employee: String, from: Long, to: Long) = call("ApplyLeave", "EmployeeID" to employee, "CompanyID" to "1",
        "LeaveTypeID" to "1", "FromDate" to dmy(from), "ToDate" to dmy(to), "HalfFull" to "F", "Reason" to "family", "Mode" to 0)
        .getInt("ReturnId").toString()

    /** The user's click on [idName]: the screen it starts (left unstarted here). */
    private fun opens(idName: String): Intent {
        host.view(idName).performClick()
        // nextStartedActivity also removes the intent from the record, so each call sees only what
        // its own click started.
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: throw AssertionError("$idName opened nothing")
    }

    private fun visible(idName: String) = host.view(idName).visibility == View.VISIBLE

    @Test
    fun managerSeesHisRequestsInTheChartWhoIsOnLeaveTodayAndExpiringDocuments() {
        call("RequestLetter", "EmployeeID" to "1001", "CompanyID" to "1", "LetterId" to "1", "Comment" to "for the bank")
        // The leave runs from three days ago to three days ahead, so it covers today for the
        // on-leave list.
        val raviOff = leave("1004", -3, 3)
        call("ApplyLeave", "EmployeeID" to "1001", "LeaveID" to raviOff, "Mode" to 101)

        host.signIn("omar", "omar123")
        // Waiting for the message board makes sure every dashboard call has answered before the
        // assertions.
        host.waitFor { host.screen().contains("txt_msg: Welcome") } // the message board ends the dashboard's chain of calls

        // a pending letter alone is a request under process: the chart shows it
        assertTrue(host.screen(), visible("bar_graph"))
        // Five bars, and only the last one counts the single pending letter request.
        assertEquals(listOf(0f, 0f, 0f, 0f, 1f), (host.view("bar_graph") as BarChart).data!!.dataSet.entries.map { it.y })
        assertTrue(!visible("txt_request_msg"))
        val screen = host.screen()
        assertTrue(screen, screen.contains("text1: Ravi Kumar") && screen.contains("text2: Annual Leave: ${dmy(-3)} - ${dmy(3)}"))
        assertTrue(!visible("txt_lv_msg"))
        assertTrue(screen, screen.contains("txt_doc: Visa") && screen.contains("txt_msg: Welcome to Paylite Demo Trading"))
    }

    @Test
    fun tilesBarsAndTheAddButtonOpenTheirScreens() {
        leave("1001", 30, 36) // omar's own, pending
        leave("1002", 40, 46) // sara's, waiting for omar
        host.signIn("omar", "omar123")

        assertTrue(host.screen(), visible("lnr_lv") && host.text("txt_lv") == "Leave Request (1)")
        assertEquals("Loan / Advance", host.text("txt_advnc")) // a link without a count
        assertEquals(MyleaveStatus::class.java.name, opens("lnr_lv").component!!.className)
        val bar = host.view("bar_graph")
        // An ACTION_UP at 10% of the width and half the height lands on the first bar, which opens
        // the leave status screen.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar.width * 0.1f, bar.height / 2f, 0))
        assertEquals(MyleaveStatus::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)

        val requests = listOf("fab_leave" to LeaveRequest::class.java, "fab_advance" to AdvanceRequestActivity::class.java,
            "fab_expense" to ExpenseRequestActivity::class.java, "fab_profile" to ProfileChangeRequestActivity::class.java,
            "fab_letter" to LetterRequestActivity::class.java)
        // The add menu is opened again before each item, and settle() lets it close before the
        // next round.
        for ((item, screen) in requests) {
            host.click("fab_add_main")
            assertTrue(item, visible(item))
            val intent = opens(item)
            assertEquals(screen.name, intent.component!!.className)
            // Every request screen is told it was opened from the dashboard.
            assertEquals(Statusconstants.fromDashboard, intent.getStringExtra(Statusconstants.sourceActivityTag))
            host.settle()
        }

        host.click("radio_approvereq")
        // Only the leave waiting for this manager's approval shows, with a count of 1; the other
        // approval rows stay hidden.
        assertTrue(host.screen(), visible("ll_leave_rq") && host.text("txt_leave_req_number") == "1")
        assertTrue(!visible("ll_adavnce") && !visible("ll_expence") && !visible("ll_profile_change") && !visible("ll_letter"))
        assertEquals(ApprovalLeaveTab::class.java.name, opens("ll_leave_rq").component!!.className)
    }

    @Test
    fun employeeWithNothingPendingThenSignedInElsewhereIsSentBackToSignIn() {
        host.signIn("ravi", "ravi123")
        assertEquals(View.INVISIBLE, host.view("radio_approvereq").visibility)
        assertEquals("You have no requests under process.", host.text("txt_request_msg"))
        assertTrue(visible("txt_lv_msg") && !visible("rltv_chart"))

        // Registering another device id for this employee makes the stub end the current session,
        // as a sign-in on a second phone would.
        call("GetUserInfo", "EmployeeID" to "1004", "CompanyID" to "1", "DeviceId" to "ravis-new-phone")
        (host.view("Below_navigation") as BottomNavigationView).selectedItemId = R.id.b_navigation_home
        host.settle()
        assertEquals("Your session is timed out, please login again", host.text("txt"))
        host.click("btn_yes_one")
        assertTrue(host.screen(), host.top is LoginActivity)
    }
}

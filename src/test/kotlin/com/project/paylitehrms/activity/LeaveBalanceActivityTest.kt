/*
 * Opens the leave balance screen from the dashboard as the manager account (1001). It checks the
 * selected type's card, the report that type opens, and the progress bar. The first test shows
 * that generating a report without a choice is refused. It then picks a type from the horizontal
 * strip and follows the generate button to a WebViewActivity, whose URL and file name come from
 * that type. The second test calls set_selected_Leave_type directly several times in a row and
 * waits. It checks that the bar ends at the last call's value and that no thread of the activity
 * is left running.
 */
package com.project.paylitehrms.activity

import android.content.Intent
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.project.paylitehrms.AppHost
import com.project.paylitehrms.utils.Statusconstants
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp") // a phone's height: on 470dp the list of types gets no room below the card
class LeaveBalanceActivityTest {
    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun pickedTypeShowsItsBalanceAndOpensItsReport() {
        host.signIn("omar", "omar123")
        host.start(LeaveBalanceActivity::class.java, Intent().putExtra(Statusconstants.sourceActivityTag, Statusconstants.fromDashboard))
        // Before any type is picked, the generate button only shows a prompt, which btn_yes_one
        // dismisses.
        host.click("btn_gnrt_leave_bal")
        assertEquals("Please select the leave type.", host.text("txt"))
        host.click("btn_yes_one")

        val rv = host.view("rv_leavelist") as RecyclerView
        rv.scrollToPosition(1) // the user swipes the strip to the next type
        host.settle()
        (0 until rv.childCount).map { rv.getChildAt(it) }
            .first { it.child<TextView>("txt_lv_type_title").text.toString() == "Sick Leave" }.performClick()
        host.settle()
        assertEquals("Sick Leave", host.text("txt_selecte_leave_type"))
        assertEquals("Total Entitlement 15 Days", host.text("txt_entitlement"))
        // For the picked type, progressBarinsideText reads 1.
        assertEquals("1", host.text("progressBarinsideText"))

        host.click("btn_gnrt_leave_bal")
        assertTrue(host.screen(), host.top is WebViewActivity)
        val url = host.top.intent.getStringExtra("URL")!!
        // The report path holds employee 1001, the current year and type id 2, the id sent for the
        // picked type.
        assertTrue(url, url.endsWith("files/leave/1001/${LocalDate.now().year}/2.pdf"))
        assertEquals("Sick Leave", host.top.intent.getStringExtra("FILE_NAME"))
    }

    @Test
    fun barShowsTheLastPickedTypeAndStops() {
        host.signIn("omar", "omar123")
        val screen = host.start(LeaveBalanceActivity::class.java, Intent().putExtra(Statusconstants.sourceActivityTag, Statusconstants.fromDashboard)) as LeaveBalanceActivity
        val bar = host.view("pb_bar") as ProgressBar
        screen.set_selected_Leave_type("Annual Leave", "1", "#4CAF50", "10", "10", "0", "2026") // all taken
        screen.set_selected_Leave_type("Sick Leave", "2", "#2196F3", "20", "5", "15", "2026") // a quarter taken
        // The condition never holds, so each wait runs its full 9000 ms and the bar can finish
        // moving.
        host.waitFor(9000) { false }
        // After two quick calls, the bar shows the second one: 5 taken of 20 is 25 percent, not
        // the first call's 100.
        assertEquals(25, bar.progress)
        screen.set_selected_Leave_type("Unpaid Leave", "4", "#9E9E9E", "0", "2", "0", "2026") // taken, none entitled
        host.waitFor(9000) { false }
        // With 0 entitled and 2 taken, the bar must still end at 100.
        assertEquals(100, bar.progress)
        // A thread counts as still running if any stack frame belongs to LeaveBalanceActivity or
        // one of its nested or lambda classes (the class name before '$'). No such thread may
        // remain after the last wait.
        val running = Thread.getAllStackTraces().filterValues { s -> s.any { it.className.substringBefore('$') == LeaveBalanceActivity::class.java.name } }
        assertTrue(running.keys.toString(), running.isEmpty())
    }
}

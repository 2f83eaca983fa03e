/*
 * Checks the attendance tab of the bottom navigation: punching in and out, the day's log and the
 * date limits on it. Tabs are switched by setting the navigation's selected item and settling.
 * Punch rows are read from the host's screen text, where each row is a tv_punch_time line.
 */
package com.project.paylitehrms.fragments

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.project.paylitehrms.AppHost
import com.project.paylitehrms.R
import com.project.paylitehrms.utils.Statusconstants
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class AttendanceTest {
    private val host = AppHost()

    @After
    fun stop() = host.stop()

    private fun tab(id: Int) {
        (host.view("Below_navigation") as BottomNavigationView).selectedItemId = id
        host.settle()
    }

    /** The punch rows shown (tv_punch_time texts). */
    private fun punches() = host.screen().lines().filter { it.startsWith("tv_punch_time: ") }

    @Test
    fun punchInThenOutIsLoggedAndTheDashboardShowsTheFirstPunch() {
        host.signIn("ravi", "ravi123")
        tab(R.id.b_navigation_attendance)
        assertEquals(Statusconstants.no_attendance, host.text("txt_punch_msg"))
        assertTrue(host.view("txt_punch_msg").visibility == View.VISIBLE)

        host.click("btn_punch")
        assertEquals(Statusconstants.punch_success_msg, host.text("txt"))
        // The same success alert follows each punch and must be dismissed before the button can be
        // tapped again.
        host.click("btn_yes_one")
        host.click("btn_punch")
        host.click("btn_yes_one")
        val rows = punches()
        assertTrue(host.screen(), rows.size == 2 && rows[0].endsWith(", In") && rows[1].endsWith(", Out"))
        assertTrue(host.view("txt_punch_msg").visibility == View.GONE)

        tab(R.id.b_navigation_home)
        // The dashboard shows only the first punch's time, for example "Time : 09:00, In" becomes
        // "09:00".
        assertEquals(rows[0].removePrefix("tv_punch_time: Time : ").removeSuffix(", In"), host.text("txt_today_time"))
    }

    @Test
    fun theLogIsForTheLastMonthOnlyAndAnEmptyDaySaysSo() {
        host.signIn("ravi", "ravi123")
        tab(R.id.b_navigation_attendance)
        fun pick(day: LocalDate) {
            host.click("txt_log_date")
            val picker = host.dialog() as DatePickerDialog
            // DatePickerDialog takes a zero-based month, so a LocalDate month of 3 is passed as 2.
            picker.updateDate(day.year, day.monthValue - 1, day.dayOfMonth)
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            host.settle()
        }
        // A day two months back lies outside the one-month window and draws the validity alert.
        pick(LocalDate.now().minusMonths(2))
        assertEquals(Statusconstants.one_month_validity, host.text("txt"))
        host.click("btn_yes_one")

        // Yesterday is inside the window but has no punches, so the log shows its empty message
        // and no rows.
        pick(LocalDate.now().minusDays(1))
        assertEquals(Statusconstants.no_attendance, host.text("txt_log_msg"))
        assertTrue(host.screen(), host.view("txt_log_msg").visibility == View.VISIBLE && punches().isEmpty())
    }
}

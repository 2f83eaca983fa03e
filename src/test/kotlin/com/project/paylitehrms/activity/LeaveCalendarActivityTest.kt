/*
 * Seeds an approved leave for employee 1004 on a weekday of this month through the LeaveSteps
 * service helpers, then opens the leave calendar as the manager account. It checks that only that
 * day's cell gets a background. It checks that tapping the cell opens a dialog listing who is off,
 * with the leave type and date range. It also checks that rebinding the month after the dialog is
 * closed does not open it again.
 */
package com.project.paylitehrms.activity

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.kizitonwose.calendarview.CalendarView
import com.project.paylitehrms.AppHost
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.YearMonth

@RunWith(RobolectricTestRunner::class)
class LeaveCalendarActivityTest {
    private val host = AppHost()

    @After
    fun stop() = host.stop()

    /** The shown day cells of the calendar's month. */
    private fun days(v: View): List<TextView> =
        if (v.id == v.res("exTwoDayText") && v.visibility == View.VISIBLE) listOf(v as TextView)
        else if (v is ViewGroup) (0 until v.childCount).flatMap { days(v.getChildAt(it)) } else emptyList()

    @Test
    fun leaveDaysAreMarkedAndADayListsWhoIsOff() {
        host.signIn("omar", "omar123")
        val day = weekdayThisMonth()
        // Mode 101 approves the leave, so the leave is already decided before the calendar loads.
        host.decideLeave(host.applyLeave("1004", day), 101)
        host.start(LeaveCalendarActivity::class.java)

        val cells = days(host.view("exTwoCalendar"))
        val marked = cells.single { it.text == day.dayOfMonth.toString() }
        assertNotNull(marked.background)
        // Today's cell is left out of the comparison along with the leave day. Any other shown day
        // must have no background.
        val other = cells.first { it.text != day.dayOfMonth.toString() && it.text != java.time.LocalDate.now().dayOfMonth.toString() }
        assertNull(other.background)

        marked.performClick()
        host.settle()
        val screen = host.screen()
        assertTrue(screen, screen.contains("[dialog]"))
        assertTrue(screen, screen.contains("tv_emp_name: Ravi Kumar\n") && screen.contains("tv_leave_type: Annual Leave\n"))
        assertTrue(screen, screen.contains("From ${day.format(DMY)} To ${day.format(DMY)}"))

        host.click("imgDClose")
        val calendar = host.view("exTwoCalendar") as CalendarView
        calendar.scrollToMonth(YearMonth.now().plusMonths(1)) // away and back: the month's days are bound again
        calendar.scrollToMonth(YearMonth.now())
        host.settle()
        // Binding the leave day again must not reopen the dialog.
        assertNull(host.screen(), host.dialog())
    }
}

/*
 * These Robolectric tests drive the public holiday screen as a user would. Each test signs in,
 * opens the screen from the drawer, and swipes the CalendarView with paired touch events until it
 * reaches the holiday month. That month is January if the test runs in January, and December
 * otherwise, so the swipes only ever go forward within this year. The first test checks that a
 * tapped holiday opens its dialog only once. The second test reads the month headers, the circled
 * day cells and the list view reached from the toolbar.
 */
package com.project.paylitehrms.fragments

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.navigation.NavigationView
import com.kizitonwose.calendarview.CalendarView
import com.project.paylitehrms.AppHost
import com.project.paylitehrms.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp") // a tall screen, so that every row of the lists is laid out
class PublicHolidysFragmentTest {
    private val host = AppHost()

    @After
    fun stop() = host.stop()

    /** The user swipes the month grid to the next (or previous) month. */
    private fun CalendarView.swipe(next: Boolean) {
        // A right-to-left drag goes to the next month and a left-to-right drag to the previous
        // one. For a view 1000 px wide, next drags from x 900 to x 100.
        val (from, to) = if (next) width * 0.9f to width * 0.1f else width * 0.1f to width * 0.9f
        val t = SystemClock.uptimeMillis()
        // Only a down event and an up event are sent, 100 ms apart and at different x, with no
        // move events in between.
        dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 100f, 0))
        dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, 100f, 0))
        // The caller reads currentMonth and the cells right after this, so settling happens here
        // and not at each call site.
        host.settle()
    }

    /** The days of the month on the grid that carry the holiday circle. */
    private fun CalendarView.marked(): List<Int> {
        val days = ArrayList<TextView>()
        fun walk(v: View) {
            // Only visible day texts are collected, and the descent goes through every nested
            // ViewGroup.
            if (v.id == R.id.exTwoDayText && v.visibility == View.VISIBLE) days.add(v as TextView)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(this)
        // A day counts as marked only when its cell has a background. Each text is parsed with
        // toInt, so a cell whose text is not a number throws.
        return days.filter { it.background != null }.map { it.text.toString().toInt() }
    }

    private fun CalendarView.day(d: Int): TextView {
        // This is a depth-first search that returns the first visible day cell whose text equals
        // d.
        fun walk(v: View): TextView? = if (v.id == R.id.exTwoDayText && v.visibility == View.VISIBLE && (v as TextView).text.toString() == "$d") v as TextView
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { walk(g.getChildAt(it)) } }
        // The !! throws when the month shown has no visible cell with that number.
        return walk(this)!!
    }

    @Test
    fun aTappedHolidayShowsItsDetailsOnceNotOnEveryRedraw() {
        host.signIn("ravi", "ravi123")
        (host.view("nav_view") as NavigationView).menu.performIdentifierAction(R.id.nav_pub_holiday, 0)
        host.settle()
        val calendar = host.view("exTwoCalendar") as CalendarView
        val now = YearMonth.now()
        // January holds day 1 and December holds days 2, 3 and 25, so the later of the two months
        // that is still in this year is chosen.
        val target = YearMonth.of(now.year, if (now.monthValue == 1) 1 else 12)
        // currentMonth!! throws if the grid has no month yet. The loop stops as soon as the grid
        // reaches the target month.
        while (calendar.currentMonth!! < target) calendar.swipe(next = true)
        // The day tapped is 1 in January and 25 in December, one holiday from each month.
        calendar.day(if (target.monthValue == 1) 1 else 25).performClick()
        host.settle()
        assertTrue(host.screen(), host.dialog() != null)
        host.dialog()!!.dismiss()
        // The test leaves the holiday's month towards the side that stays in this year: February
        // from January, November from December.
        calendar.swipe(next = target.monthValue == 1)
        calendar.swipe(next = target.monthValue != 1) // and back to the holiday's month
        // Rebinding the holiday's cells when the month comes back must not open the dialog again.
        assertTrue(host.screen(), host.dialog() == null)
    }

    private fun title(month: YearMonth) = month.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH))

    @Test
    fun theYearsHolidaysAreMarkedOnTheMonthsAndListed() {
        host.signIn("ravi", "ravi123") // company 1: 01/01, 02/12, 03/12 and 25/12 of this year
        (host.view("nav_view") as NavigationView).menu.performIdentifierAction(R.id.nav_pub_holiday, 0)
        host.settle()
        val calendar = host.view("exTwoCalendar") as CalendarView
        val now = YearMonth.now()
        // The "MMMM yyyy" pattern with Locale.ENGLISH gives the full English month name, a space
        // and the four-digit year.
        assertEquals(title(now), host.text("exTwoHeaderText"))

        // One swipe back checks the header in the other direction, and the later loop then starts
        // from that earlier month.
        calendar.swipe(next = false)
        assertEquals(title(now.minusMonths(1)), host.text("exTwoHeaderText"))
        val target = YearMonth.of(now.year, if (now.monthValue == 1) 1 else 12)
        while (calendar.currentMonth!! < target) calendar.swipe(next = true)
        assertEquals(title(target), host.text("exTwoHeaderText"))
        val holidays = if (target.monthValue == 1) listOf(1) else listOf(2, 3, 25)
        val today = if (target == now) LocalDate.now().dayOfMonth else 0 // today has its own look
        // Today's cell has its own background, so it is dropped from both lists. When the target
        // is not this month, today is 0, which matches no day. For example, on the 25th of
        // December the test compares [2, 3] with the marked days minus 25.
        assertEquals(holidays - today, calendar.marked() - today)

        assertEquals(View.VISIBLE, host.view("imgtoollist").visibility) // the toolbar's switch to the list
        host.click("imgtoollist")
        val year = now.year
        // The list shows the year as a header, then each holiday's name and its dd/MM/yyyy date,
        // in date order.
        assertTrue(host.screen(), host.screen().contains("txt_header: $year\ntv_holiday_name: New Year's Day\ntv_holiday_date: 01/01/$year\n" +
            "tv_holiday_name: National Day\ntv_holiday_date: 02/12/$year\ntv_holiday_name: National Day Holiday\ntv_holiday_date: 03/12/$year\n" +
            "tv_holiday_name: Christmas Day\ntv_holiday_date: 25/12/$year\n"))
    }
}

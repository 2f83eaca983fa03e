// Stand-in for kizitonwose CalendarView 1.x (com.kizitonwose.calendarview), written for this project from its callers.
package com.kizitonwose.calendarview.model

import java.time.YearMonth

/** A shown month with its grid of weeks. */
data class CalendarMonth(val yearMonth: YearMonth, val weekDays: List<List<CalendarDay>>) {
    val year: Int get() = yearMonth.year
}

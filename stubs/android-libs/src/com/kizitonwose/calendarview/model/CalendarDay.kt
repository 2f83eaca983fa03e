// Stand-in for kizitonwose CalendarView 1.x (com.kizitonwose.calendarview), written for this project from its callers.
package com.kizitonwose.calendarview.model

import java.time.LocalDate

/** Which month a day cell belongs to: the shown month, or the one before or after it. */
enum class DayOwner { PREVIOUS_MONTH, THIS_MONTH, NEXT_MONTH }

data class CalendarDay(val date: LocalDate, val owner: DayOwner)

// Stand-in for kizitonwose CalendarView 1.x (com.kizitonwose.calendarview), written for this project from its callers.
// Shows one month at a time: a header and a grid of 6 weeks x 7 days, each inflated from the layouts named by the
// XML attributes cv_monthHeaderResource and cv_dayViewResource and bound through the binders.
// A horizontal swipe over a quarter of the width moves to the next or previous month.
package com.kizitonwose.calendarview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.LinearLayout
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.CalendarMonth
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder
import com.kizitonwose.calendarview.ui.ViewContainer
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import kotlin.math.abs

@Suppress("UNCHECKED_CAST")
class CalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var headerContainer: ViewContainer? = null
    private val dayContainers = ArrayList<ViewContainer>()
    private var days: List<CalendarDay> = emptyList()
    private var startMonth: YearMonth? = null
    private var endMonth: YearMonth? = null
    private var firstDayOfWeek = DayOfWeek.SUNDAY
    private var downX = 0f

    /** The month on screen, null before setup(). */
    var currentMonth: YearMonth? = null
        private set

    var dayViewResource = 0
        set(value) {
            field = value
            createViews()
        }
    var monthHeaderResource = 0
        set(value) {
            field = value
            createViews()
        }
    var dayBinder: DayBinder<*>? = null
        set(value) {
            field = value
            createViews()
        }
    var monthHeaderBinder: MonthHeaderFooterBinder<*>? = null
        set(value) {
            field = value
            createViews()
        }

    init {
        orientation = VERTICAL
        // The attributes are declared by the app (top-level <attr>), so they are read by name.
        if (attrs != null) {
            for (i in 0 until attrs.attributeCount) {
                when (attrs.getAttributeName(i)) {
                    "cv_dayViewResource" -> dayViewResource = attrs.getAttributeResourceValue(i, 0)
                    "cv_monthHeaderResource" -> monthHeaderResource = attrs.getAttributeResourceValue(i, 0)
                }
            }
        }
    }

    /** Sets the months that can be shown and shows the first one. */
    fun setup(startMonth: YearMonth, endMonth: YearMonth, firstDayOfWeek: DayOfWeek) {
        this.startMonth = startMonth
        this.endMonth = endMonth
        this.firstDayOfWeek = firstDayOfWeek
        showMonth(startMonth)
    }

    /** Shows the month, kept inside the range given to setup(); does nothing before setup(). */
    fun scrollToMonth(month: YearMonth) {
        val start = startMonth ?: return
        val end = endMonth ?: return
        // The library's scrollToMonth does nothing for a month outside the range given to setup(),
        // rather than moving to the nearest end of it.
        showMonth(if (month < start) start else if (month > end) end else month)
    }

    /** Binds again every cell showing this day. */
    fun notifyDayChanged(day: CalendarDay) {
        days.forEachIndexed { i, d -> if (d == day) bindDay(i) }
    }

    /** Binds again every cell showing this date, in or out of the shown month. */
    fun notifyDateChanged(date: LocalDate) {
        // The library's notifyDateChanged takes an owner that defaults to THIS_MONTH and rebinds
        // only that cell; this rebinds every cell with the date.
        days.forEachIndexed { i, d -> if (d.date == date) bindDay(i) }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val handled = super.dispatchTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> downX = event.x
            MotionEvent.ACTION_UP -> {
                val dx = event.x - downX
                val month = currentMonth
                if (month != null && abs(dx) > width / 4f) scrollToMonth(if (dx < 0) month.plusMonths(1) else month.minusMonths(1))
            }
        }
        // Claim the gesture from its start so the swipe's later events come here too.
        return handled || event.actionMasked == MotionEvent.ACTION_DOWN
    }

    private fun showMonth(month: YearMonth) {
        currentMonth = month
        val first = month.atDay(1)
        val gridStart = first.minusDays(((first.dayOfWeek.value - firstDayOfWeek.value + 7) % 7).toLong())
        // This always makes six weeks, like the library's OutDateStyle.END_OF_GRID. The library
        // defaults to END_OF_ROW, which stops after the week holding the month's last day.
        days = (0L until 42L).map {
            val date = gridStart.plusDays(it)
            val owner = when {
                date < first -> DayOwner.PREVIOUS_MONTH
                YearMonth.from(date) == month -> DayOwner.THIS_MONTH
                else -> DayOwner.NEXT_MONTH
            }
            CalendarDay(date, owner)
        }
        bindAll()
    }

    /** Inflates the header and the 42 day cells again, because a new binder makes new containers. */
    private fun createViews() {
        removeAllViews()
        headerContainer = null
        dayContainers.clear()
        val inflater = LayoutInflater.from(context)
        val headerBinder = monthHeaderBinder
        if (headerBinder != null && monthHeaderResource != 0) {
            val header = inflater.inflate(monthHeaderResource, this, false)
            addView(header)
            headerContainer = headerBinder.create(header)
        }
        val binder = dayBinder
        if (binder != null && dayViewResource != 0) {
            repeat(6) {
                val week = LinearLayout(context)
                addView(week, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
                repeat(7) {
                    val cell = inflater.inflate(dayViewResource, week, false)
                    // Seven equal columns; the cell keeps the height its layout asks for.
                    week.addView(cell, LayoutParams(0, cell.layoutParams?.height ?: LayoutParams.WRAP_CONTENT, 1f))
                    dayContainers.add(binder.create(cell))
                }
            }
        }
        bindAll()
    }

    private fun bindAll() {
        val month = currentMonth ?: return
        headerContainer?.let {
            (monthHeaderBinder as MonthHeaderFooterBinder<ViewContainer>).bind(it, CalendarMonth(month, days.chunked(7)))
        }
        for (i in days.indices) bindDay(i)
    }

    private fun bindDay(index: Int) {
        val container = dayContainers.getOrNull(index) ?: return
        (dayBinder as DayBinder<ViewContainer>).bind(container, days[index])
    }
}

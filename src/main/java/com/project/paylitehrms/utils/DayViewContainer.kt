package com.project.paylitehrms.utils

import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.kizitonwose.calendarview.ui.ViewContainer
import com.project.paylitehrms.R

/**
 * Day cell of the CalendarView screens (layout with the exTwoDayText TextView).
 */
class DayViewContainer(view: View) : ViewContainer(view) {
    /**
     * Looked up once per cell and kept for each rebind of the cell.
     */
    val textView: TextView = view.findViewById(R.id.exTwoDayText)
}

fun makeVisible(v: View) {
    v.visibility = View.VISIBLE
}

/** INVISIBLE rather than GONE, so hidden days keep their place in the calendar grid. */
fun makeInVisible(v: View) {
    v.visibility = View.INVISIBLE
}

fun TextView.setTextColorRes(@ColorRes color: Int) {
    // The colour resource is resolved against the view's own context and theme.
    setTextColor(ContextCompat.getColor(context, color))
}

/** Same as the extension, in the two-argument form LeaveCalendarActivity calls. */
@JvmName("setTextColorResOf")
fun setTextColorRes(textView: TextView, @ColorRes color: Int) {
    textView.setTextColorRes(color)
}

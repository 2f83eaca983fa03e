// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project from its callers.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

/** Bars side by side, one per entry in entry order; a tap on a bar's column selects that entry. */
class BarChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Chart<BarData>(context, attrs) {
    val xAxis = XAxis()
    val axisLeft = YAxis()
    val axisRight = YAxis()
    var isTouchEnabled = true
    var isDragEnabled = true
    var highlighted: Highlight? = null
        private set
    var selectionListener: OnChartValueSelectedListener? = null
        private set
    var isDrawBarShadowEnabled = false
        private set
    var isPinchZoomEnabled = false
        private set
    var isDrawValueAboveBarEnabled = true
        private set
    var isScalingEnabled = true
        private set
    var isFitBarsEnabled = false
        private set

    fun setDrawBarShadow(enabled: Boolean) { isDrawBarShadowEnabled = enabled }
    fun setPinchZoom(enabled: Boolean) { isPinchZoomEnabled = enabled }
    fun setDrawValueAboveBar(enabled: Boolean) { isDrawValueAboveBarEnabled = enabled }
    fun setScaleEnabled(enabled: Boolean) { isScalingEnabled = enabled }
    fun setFitBars(enabled: Boolean) { isFitBarsEnabled = enabled }
    fun setOnChartValueSelectedListener(listener: OnChartValueSelectedListener?) { selectionListener = listener }

    /** The stand-in never zooms, so there is nothing to reset. */
    fun fitScreen() {
        invalidate()
    }

    /** Records the highlight (null clears it) without calling the listener. */
    fun highlightValue(highlight: Highlight?) {
        highlighted = highlight
        invalidate()
    }

    /**
     * A tap picks the entry whose column holds x, in entry order, and reports it every time. The
     * library instead highlights by x value and clears the selection, calling onNothingSelected,
     * when the same bar is tapped again.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isTouchEnabled) return false
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            val entries = data?.dataSet?.entries.orEmpty()
            val entry = if (width > 0 && event.x >= 0) entries.getOrNull((event.x * entries.size / width).toInt()) else null
            if (entry == null) {
                highlightValue(null)
                selectionListener?.onNothingSelected()
            } else {
                val h = Highlight(entry.x, entry.y, 0)
                highlightValue(h)
                selectionListener?.onValueSelected(entry, h)
            }
            performClick()
        }
        return true
    }

    /**
     * Only bars scaled to the largest y are drawn here. Axes, values and shadows are not drawn,
     * unlike the library.
     */
    override fun onDraw(canvas: Canvas) {
        val barData = data ?: return
        val set = barData.dataSet
        if (set.entries.isEmpty()) return
        val column = width.toFloat() / set.entries.size
        val max = set.entries.maxOf { it.y }.coerceAtLeast(1f)
        set.entries.forEachIndexed { i, e ->
            paint.color = set.getColor(i)
            val middle = column * (i + 0.5f)
            val half = column * barData.barWidth.coerceAtMost(1f) / 2
            canvas.drawRect(middle - half, height * (1 - e.y / max), middle + half, height.toFloat(), paint)
        }
    }
}

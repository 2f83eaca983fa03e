// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project from its callers.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.util.AttributeSet
import com.github.mikephil.charting.data.PieData

/** Slices in entry order from rotationAngle, with the hole drawn on top when enabled. */
class PieChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Chart<PieData>(context, attrs) {
    var dragDecelerationFrictionCoef = 0.9f
    var isDrawHoleEnabled = true
    var holeRadius = 50f
    var transparentCircleRadius = 55f
    var rotationAngle = 270f
    var isRotationEnabled = true
    var isHighlightPerTapEnabled = true
    var isUsePercentValuesEnabled = false
        private set
    var extraOffsets = FloatArray(4)
        private set
    var holeColor = Color.WHITE
        private set
    var transparentCircleColor = Color.WHITE
        private set
    var transparentCircleAlpha = 100
        private set
    var isDrawCenterTextEnabled = true
        private set
    var isDrawEntryLabelsEnabled = true
        private set
    var entryLabelColor = Color.WHITE
        private set
    var entryLabelTextSize = 13f
        private set

    fun setUsePercentValues(enabled: Boolean) { isUsePercentValuesEnabled = enabled }
    fun setExtraOffsets(left: Float, top: Float, right: Float, bottom: Float) { extraOffsets = floatArrayOf(left, top, right, bottom) }
    fun setHoleColor(color: Int) { holeColor = color }
    fun setTransparentCircleColor(color: Int) { transparentCircleColor = color }
    fun setTransparentCircleAlpha(alpha: Int) { transparentCircleAlpha = alpha }
    fun setDrawCenterText(enabled: Boolean) { isDrawCenterTextEnabled = enabled }
    fun setDrawEntryLabels(enabled: Boolean) { isDrawEntryLabelsEnabled = enabled }
    fun setEntryLabelColor(color: Int) { entryLabelColor = color }
    fun setEntryLabelTextSize(size: Float) { entryLabelTextSize = size }

    /**
     * Only the slices and the hole are drawn here. The slice spacing, transparent circle, entry
     * labels, values and center text that the library draws are left out.
     */
    override fun onDraw(canvas: Canvas) {
        val set = data?.dataSet ?: return
        val total = set.entries.sumOf { it.y.toDouble() }.toFloat()
        if (total <= 0f) return
        val radius = minOf(width, height) / 2f
        val cx = width / 2f
        val cy = height / 2f
        val box = RectF(cx - radius, cy - radius, cx + radius, cy + radius)
        var start = rotationAngle
        set.entries.forEachIndexed { i, e ->
            paint.color = set.getColor(i)
            val sweep = 360f * e.y / total
            canvas.drawArc(box, start, sweep, true, paint)
            start += sweep
        }
        if (isDrawHoleEnabled) {
            paint.color = holeColor
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint)
        }
    }
}

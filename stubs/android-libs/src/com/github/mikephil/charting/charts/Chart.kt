// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project from its callers.
// A plain view that keeps the data and settings it is given; it draws a simple picture, not the real charts.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.ChartData

abstract class Chart<T : ChartData<*>>(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    protected val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var data: T? = null
        set(value) {
            field = value
            invalidate()
        }
    var description = Description()
    val legend = Legend()

    /** The stand-in does not animate; it just redraws. */
    fun animateY(durationMillis: Int, easing: Easing? = null) {
        invalidate()
    }
}

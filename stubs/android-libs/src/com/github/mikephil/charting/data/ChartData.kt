// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project from its callers.
package com.github.mikephil.charting.data

import android.graphics.Color
import com.github.mikephil.charting.formatter.ValueFormatter

/**
 * One data set only; MPAndroidChart's ChartData holds several.
 */
open class ChartData<T : DataSet<*>>(val dataSet: T) {
    var valueFormatter: ValueFormatter? = null
        private set
    var valueTextSize = 9f
        private set
    var valueTextColor = Color.BLACK
        private set

    fun setValueFormatter(formatter: ValueFormatter) { valueFormatter = formatter }
    fun setValueTextSize(size: Float) { valueTextSize = size }
    fun setValueTextColor(color: Int) { valueTextColor = color }
}

class BarData(dataSet: BarDataSet) : ChartData<BarDataSet>(dataSet) {
    /** Bar width in x units. */
    var barWidth = 0.85f
}

class PieData(dataSet: PieDataSet) : ChartData<PieDataSet>(dataSet)

// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project from its callers.
package com.github.mikephil.charting.formatter

import com.github.mikephil.charting.charts.PieChart
import java.text.DecimalFormat
import kotlin.math.roundToInt

/** Turns a chart value into the text shown for it. */
abstract class ValueFormatter {
    abstract fun getFormattedValue(value: Float): String
}

/** Uses the value as an index into the labels. */
class IndexAxisValueFormatter(val labels: Array<String>) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String = labels.getOrElse(value.roundToInt()) { "" }
}

/** One decimal, with " %" when the chart shows percent values. */
class PercentFormatter(private val chart: PieChart?) : ValueFormatter() {
    private val format = DecimalFormat("###,###,##0.0")

    /**
     * The library always appends " %" here; only its pie labels check the chart.
     */
    override fun getFormattedValue(value: Float): String =
        format.format(value) + if (chart?.isUsePercentValuesEnabled == true) " %" else ""
}

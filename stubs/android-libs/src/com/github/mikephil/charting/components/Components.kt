// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project from its callers.
package com.github.mikephil.charting.components

import com.github.mikephil.charting.formatter.ValueFormatter

open class ComponentBase {
    var isEnabled = true
}

class Description : ComponentBase() {
    /**
     * The text starts empty here. The library's Description starts as "Description Label", which
     * is shown until a caller changes or disables it.
     */
    var text = ""
}

class Legend : ComponentBase() {
    enum class LegendVerticalAlignment { TOP, CENTER, BOTTOM }
    enum class LegendHorizontalAlignment { LEFT, CENTER, RIGHT }
    enum class LegendOrientation { HORIZONTAL, VERTICAL }

    var verticalAlignment = LegendVerticalAlignment.BOTTOM
    var horizontalAlignment = LegendHorizontalAlignment.LEFT
    var orientation = LegendOrientation.HORIZONTAL
    var xEntrySpace = 6f
    var yEntrySpace = 0f
    var yOffset = 3f
    var isDrawInsideEnabled = false
        private set

    fun setDrawInside(inside: Boolean) { isDrawInsideEnabled = inside }
}

open class AxisBase : ComponentBase() {
    var isDrawGridLinesEnabled = true
        private set
    var isDrawAxisLineEnabled = true
        private set

    fun setDrawGridLines(enabled: Boolean) { isDrawGridLinesEnabled = enabled }
    fun setDrawAxisLine(enabled: Boolean) { isDrawAxisLineEnabled = enabled }
}

class XAxis : AxisBase() {
    enum class XAxisPosition { TOP, BOTTOM }

    var position = XAxisPosition.TOP
    var labelCount = 6
    var valueFormatter: ValueFormatter? = null
}

class YAxis : AxisBase() {
    var axisMinimum = 0f
}

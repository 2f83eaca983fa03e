// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project from its callers.
package com.github.mikephil.charting.highlight

/** A highlighted value: its x and y and the index of its data set. */
class Highlight(val x: Float, val y: Float, val dataSetIndex: Int)

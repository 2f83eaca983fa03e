// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project from its callers.
package com.github.mikephil.charting.animation

/** Easing curves by name; the stand-in charts do not animate. */
enum class Easing { EaseInOutQuad }

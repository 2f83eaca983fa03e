// Stand-in for shuhart StepView (com.shuhart.stepview), written for this project from its callers.
// It keeps its steps, current step and selected circle color, and draws a plain row of circles with labels.
package com.shuhart.stepview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class StepView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    var steps: List<String> = emptyList()
        private set
    var currentStep = 0
        private set
    var selectedCircleColor = Color.BLUE
        private set

    /** Settings collected by the builder are applied on commit(). */
    inner class State {
        private var circleColor = selectedCircleColor

        fun selectedCircleColor(color: Int): State {
            circleColor = color
            return this
        }

        fun commit() {
            selectedCircleColor = circleColor
            invalidate()
        }
    }

    // Kotlin callers use both stepView.state and stepView.getState().
    val state: State
        @JvmName("newState") get() = State()

    fun getState(): State = state

    /** New steps start again at the first one. */
    fun setSteps(steps: List<String>) {
        this.steps = ArrayList(steps)
        currentStep = 0
        invalidate()
    }

    /** Moves to the step; a step outside the list is ignored. There is no animation. */
    fun go(step: Int, animate: Boolean) {
        if (step in steps.indices) {
            currentStep = step
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (steps.isEmpty()) return
        val column = width.toFloat() / steps.size
        val radius = minOf(column, height / 2f) / 4
        paint.textSize = radius * 1.5f
        steps.forEachIndexed { i, label ->
            val x = column * (i + 0.5f)
            paint.color = when {
                i < currentStep -> Color.DKGRAY
                i == currentStep -> selectedCircleColor
                else -> Color.LTGRAY
            }
            canvas.drawCircle(x, radius * 2, radius, paint)
            paint.color = Color.BLACK
            canvas.drawText(label, x, radius * 5, paint)
        }
    }
}

package com.project.paylitehrms.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView

/**
 * Wheel picker (used by dialog/MonthYearSelector): a ListView showing wheelSize rows, where the
 * centre row is the selection. After a fling it snaps to a row. With cycle enabled the labels
 * repeat endlessly; without it, blank rows pad both ends so the first and last label can reach the
 * centre.
 */
class CycleWheelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ListView(context, attrs, defStyleAttr) {

    class CycleWheelViewException(message: String) : Exception(message)

    private var mLabels: List<String> = ArrayList()
    private var mWheelSize = 5
    private var mCycleEnable = false
    private var mSelection = 0
    private var mAlphaGradual = 0.7f
    private var mLabelColor = Color.GRAY
    private var mLabelSelectColor = Color.BLACK
    private var mSolidColor = Color.TRANSPARENT
    private var mSolidSelectColor = Color.TRANSPARENT
    private var mDividerColor = Color.BLACK
    private var mDividerHeight = 0
    /** Row to put at the top on the next layout (see layoutChildren). */
    private var mPendingTop = -1
    private val itemHeight: Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, resources.displayMetrics).toInt()

    private val half: Int get() = mWheelSize / 2

    private val wheelAdapter = object : BaseAdapter() {
        // Without cycling there are half blank rows at each end. For example, 12 labels and wheel
        // size 5 give 12 + 4 = 16 rows.
        override fun getCount(): Int = when {
            mLabels.isEmpty() -> 0
            // Cycling makes the list effectively endless; labelAt wraps the position with a
            // modulo, so every row has a label.
            mCycleEnable -> Int.MAX_VALUE
            else -> mLabels.size + 2 * half
        }

        override fun getItem(position: Int): Any = labelAt(position)

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // Every row is a TextView exactly itemHeight tall. The snapping, topPosition and the
            // centre band in WheelBackground all rely on that fixed height.
            val textView = (convertView as? TextView) ?: TextView(context).apply {
                layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight)
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            }
            textView.text = labelAt(position)
            return textView
        }
    }

    init {
        isVerticalScrollBarEnabled = false
        overScrollMode = View.OVER_SCROLL_NEVER
        selector = ColorDrawable(Color.TRANSPARENT)
        // List dividers are off so rows sit exactly itemHeight apart. The wheel's own dividers are
        // painted by WheelBackground.
        super.setDivider(null)
        super.setDividerHeight(0)
        background = WheelBackground()
        adapter = wheelAdapter
        setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    val first = getChildAt(0) ?: return
                    val top = first.top
                    // Once scrolled, top is zero or negative. For example, with a 120 px row, top
                    // -50 scrolls back by 50 and top -70 scrolls on by 50 to the next row.
                    if (top != 0) {
                        // Bring the nearest row to the top edge, so a whole row sits in the centre.
                        if (-top < itemHeight / 2) smoothScrollBy(top, 50)
                        else smoothScrollBy(itemHeight + top, 50)
                    }
                }
            }

            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                // The selection follows every scroll step, so getSelection is current even before
                // the snap finishes.
                updateSelectionFromScroll()
                refreshLabels()
            }
        })
    }

    private fun labelAt(position: Int): String {
        if (mLabels.isEmpty()) return ""
        return if (mCycleEnable) {
            mLabels[position % mLabels.size]
        } else {
            val index = position - half
            if (index in mLabels.indices) mLabels[index] else ""
        }
    }

    /** Label index shown at adapter position (-1 for padding rows). */
    private fun indexAt(position: Int): Int {
        if (mLabels.isEmpty()) return -1
        return if (mCycleEnable) position % mLabels.size
        else (position - half).let { if (it in mLabels.indices) it else -1 }
    }

    /** Adapter position of the row currently closest to the top edge. */
    private fun topPosition(): Int {
        val first = getChildAt(0) ?: return firstVisiblePosition
        // A first row showing less than half its height no longer counts as the top. With 120 px
        // rows, a bottom edge at 50 makes the next row the top.
        return if (first.bottom < itemHeight / 2) firstVisiblePosition + 1 else firstVisiblePosition
    }

    private fun updateSelectionFromScroll() {
        if (childCount == 0) return
        // The centre row sits half rows below the top, which is 2 rows for wheel size 5.
        val index = indexAt(topPosition() + half)
        // Padding rows give -1, so the last real label stays selected.
        if (index >= 0) mSelection = index
    }

    private fun refreshLabels() {
        val centre = topPosition() + half
        for (i in 0 until childCount) {
            val child = getChildAt(i) as? TextView ?: continue
            val distance = Math.abs(firstVisiblePosition + i - centre)
            child.setTextColor(if (distance == 0) mLabelSelectColor else mLabelColor)
            // Alpha falls off geometrically: with 0.7, distance 1 gives 0.7 and distance 2 gives
            // 0.49.
            child.alpha = Math.pow(mAlphaGradual.toDouble(), distance.toDouble()).toFloat()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height is always exactly wheelSize rows, whatever the parent offers, so the centre
        // row lies at itemHeight * half.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * mWheelSize, MeasureSpec.EXACTLY))
    }

    /**
     * ListView's setSelection depends on touch mode, which can change between the call (often made
     * before the view is attached) and the layout, so the requested row is applied again here.
     */
    override fun layoutChildren() {
        if (mPendingTop >= 0) {
            val top = mPendingTop
            // The request is cleared before being applied, so it is applied on one layout only.
            mPendingTop = -1
            super.setSelection(top)
        }
        super.layoutChildren()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        refreshLabels()
    }

    fun setLabels(labels: List<String>) {
        mLabels = ArrayList(labels)
        wheelAdapter.notifyDataSetChanged()
        // The kept selection is wrapped or clamped again against the new labels.
        setSelection(mSelection)
    }

    /** Number of visible rows; must be odd and at least 3 so that there is one centre row. */
    @Throws(CycleWheelViewException::class)
    fun setWheelSize(wheelSize: Int) {
        if (wheelSize < 3 || wheelSize % 2 == 0) {
            throw CycleWheelViewException("Wheel size must be an odd number of at least 3")
        }
        mWheelSize = wheelSize
        // Without cycling the row count depends on half, so the adapter must recount.
        wheelAdapter.notifyDataSetChanged()
        requestLayout()
        // The top row for a given selection depends on half.
        setSelection(mSelection)
    }

    fun setCycleEnable(enable: Boolean) {
        // An unchanged setting leaves the wheel where it is.
        if (mCycleEnable == enable) return
        mCycleEnable = enable
        wheelAdapter.notifyDataSetChanged()
        setSelection(mSelection)
    }

    /** Centres the label at index position (wrapped when cycling, clamped otherwise). */
    override fun setSelection(position: Int) {
        // With no labels there is nothing to scroll to, so the selection resets to 0.
        if (mLabels.isEmpty()) {
            mSelection = 0
            return
        }
        val size = mLabels.size
        val top: Int
        if (mCycleEnable) {
            // This also wraps negatives: -1 with 12 labels gives 11.
            mSelection = ((position % size) + size) % size
            // Start near the middle of the endless list so the user can scroll both ways.
            val base = (Int.MAX_VALUE / 2) / size * size
            top = base + mSelection - half
        } else {
            mSelection = position.coerceIn(0, size - 1)
            // The centre row is top + half, which labelAt maps back to label mSelection.
            top = mSelection
        }
        // The request is also kept for layoutChildren, which applies it once the touch mode is
        // settled.
        mPendingTop = top
        super.setSelection(top)
        refreshLabels()
    }

    /** Index of the centred label. */
    fun getSelection(): Int = mSelection

    /** Alpha factor applied per row of distance from the centre (0..1). */
    fun setAlphaGradual(alphaGradual: Float) {
        mAlphaGradual = alphaGradual
        refreshLabels()
    }

    fun setDivider(color: Int, height: Int) {
        mDividerColor = color
        mDividerHeight = height
        invalidate()
    }

    /** Background of the wheel and of the centre row. */
    fun setSolid(unselectedSolidColor: Int, selectedSolidColor: Int) {
        mSolidColor = unselectedSolidColor
        mSolidSelectColor = selectedSolidColor
        invalidate()
    }

    fun setLabelColor(labelColor: Int) {
        mLabelColor = labelColor
        refreshLabels()
    }

    fun setLabelSelectColor(labelSelectColor: Int) {
        mLabelSelectColor = labelSelectColor
        refreshLabels()
    }

    /** Paints the solid colours and the two divider lines around the centre row. */
    private inner class WheelBackground : Drawable() {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        override fun draw(canvas: Canvas) {
            val width = bounds.width().toFloat()
            // The centre band starts half rows down: 2 rows for wheel size 5.
            val centreTop = (itemHeight * half).toFloat()
            val centreBottom = centreTop + itemHeight
            paint.color = mSolidColor
            canvas.drawRect(0f, 0f, width, bounds.height().toFloat(), paint)
            paint.color = mSolidSelectColor
            canvas.drawRect(0f, centreTop, width, centreBottom, paint)
            // Both divider lines are drawn inside the centre band, at its top and bottom edges.
            if (mDividerHeight > 0) {
                paint.color = mDividerColor
                canvas.drawRect(0f, centreTop, width, centreTop + mDividerHeight, paint)
                canvas.drawRect(0f, centreBottom - mDividerHeight, width, centreBottom, paint)
            }
        }

        /**
         * Alpha and colour filter are ignored; TRANSLUCENT because the solid colours may be
         * transparent.
         */
        override fun setAlpha(alpha: Int) {}

        override fun setColorFilter(colorFilter: ColorFilter?) {}

        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}

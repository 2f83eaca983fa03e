/*
 * Renders each outstanding advance as one ViewPager page. instantiateItem inflates a row for the
 * model at that position and writes the pending, taken and paid amounts. It tints the type badge,
 * the two side gradients and the progress bar with the advance's colour, then starts progresscount
 * to fill the bar. The page's root view is returned as the page key, which isViewFromObject
 * compares by identity and destroyItem removes. getCount reads the shared list's size on every
 * call.
 */
package com.project.paylitehrms.adapters

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.project.paylitehrms.R
import com.project.paylitehrms.model.AdvanceOutsatandingModel
import com.project.paylitehrms.utils.Statusconstants

class OutStandingAdvancePagerAdapter(mContext: Context, outstanding_adv_list: ArrayList<AdvanceOutsatandingModel>) :
    PagerAdapter() {
    val outstanding_adv_list: ArrayList<AdvanceOutsatandingModel> = outstanding_adv_list
    private val mContext: Context = mContext
    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val modelObject: AdvanceOutsatandingModel = outstanding_adv_list[position]
        val inflater: LayoutInflater = LayoutInflater.from(mContext)
        // Inflated with attachToRoot false and then added by hand, because a PagerAdapter has to
        // attach each page to the container itself.
        val layout = inflater.inflate(R.layout.adv_outstanding_amt_row, collection, false) as ViewGroup
        collection.addView(layout)
        val txt_adv_outstanding_amt =
            layout.findViewById<TextView>(R.id.txt_adv_outstanding_amt)
        val txt_select_leave_type =
            layout.findViewById<TextView>(R.id.txt_select_leave_type)
        val taken_lef =
            layout.findViewById<LinearLayout>(R.id.ll_total_taken_left)
        val taken_right =
            layout.findViewById<LinearLayout>(R.id.ll_total_taken_right)

        // Example: symbol "$" and balance 750.00 give "Pending Amount $ 750.00"; toString().trim()
        // strips surrounding spaces from the model values.
        txt_adv_outstanding_amt.text = "Pending Amount " + modelObject.currencySymbol.toString().trim() +
                " " + modelObject.advanceBalance.toString().trim()
        txt_select_leave_type.text = modelObject.advanceType.toString().trim()
        val txt_total_taken = layout.findViewById<TextView>(R.id.txt_total_taken)
        txt_total_taken.text = "Advance Taken " + modelObject.currencySymbol.toString().trim() +
                " " + modelObject.advanceTotalTaken.toString().trim()
        // This is a string comparison, so only the exact text "0.00" counts as nothing paid; "0"
        // or "0.0" take the else branch and show that amount with the PAID label.
        if (modelObject.advancePaid.toString().trim().equals("0.00")) {
            val progressBarinsideTexthead =
                layout.findViewById<TextView>(R.id.progressBarinsideTexthead)
            progressBarinsideTexthead.visibility = View.VISIBLE
            val progressBarinsideText =
                layout.findViewById<TextView>(R.id.progressBarinsideText)
            progressBarinsideText.visibility = View.GONE
            val progressBarinsideTexthead2 =
                layout.findViewById<TextView>(R.id.progressBarinsideTexthead)
            // With nothing paid, the header carries the no-installment message and the paid amount
            // stays hidden.
            progressBarinsideTexthead2.text = Statusconstants.No_installment
        } else {
            val progressBarinsideText =
                layout.findViewById<TextView>(R.id.progressBarinsideText)
            progressBarinsideText.text = modelObject.currencySymbol.toString().trim() +
                    " " + modelObject.advancePaid.toString().trim()
            val progressBarinsideTexthead =
                layout.findViewById<TextView>(R.id.progressBarinsideTexthead)
            progressBarinsideTexthead.visibility = View.VISIBLE
            val progressBarinsideText1 =
                layout.findViewById<TextView>(R.id.progressBarinsideText)
            progressBarinsideText1.visibility = View.VISIBLE
            val progressBarinsideTexthead1 =
                layout.findViewById<TextView>(R.id.progressBarinsideTexthead)
            progressBarinsideTexthead1.text = "PAID"
        }
        // An empty colour code falls back to a fixed default. Any other value must be a string
        // Color.parseColor accepts, or it throws IllegalArgumentException here.
        var color_code = modelObject.colorCode
        if (color_code.equals("")) color_code = "#FF5733"
        // From API 29 the BlendModeColorFilter form is used, and older versions use the PorterDuff
        // overload. Both tint the badge background with SRC_ATOP, which keeps the drawable's shape
        // and recolours it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val textView = layout.findViewById<TextView>(R.id.txt_select_leave_type)
            val back = textView.background
            back.setColorFilter(BlendModeColorFilter(Color.parseColor(color_code), BlendMode.SRC_ATOP))
        } else {
            val textView = layout.findViewById<TextView>(R.id.txt_select_leave_type)
            textView.background.setColorFilter(Color.parseColor(color_code), PorterDuff.Mode.SRC_ATOP)
        }
        // Both gradients run between light grey and the advance colour, mirrored. The left layout
        // starts grey on its left edge, and the right layout starts grey on its right edge, so the
        // colour sits at their inner edges.
        val colors =
            intArrayOf(Color.parseColor("#F5F5F5"), Color.parseColor(color_code))
        val gd =
            GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
        gd.cornerRadius = 0f
        taken_lef.foreground = gd
        val gd_right =
            GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors)
        gd_right.cornerRadius = 0f
        taken_right.foreground = gd_right
        val txt_total_taken2 = layout.findViewById<TextView>(R.id.txt_total_taken)
        txt_total_taken2.text = "Advance Taken " + modelObject.currencySymbol.toString().trim() +
                " " + modelObject.advanceTotalTaken.toString().trim()
        // Paid amount against total taken decides how full the bar is: paid 250 of 1000 fills it
        // to 25 percent.
        val taken_amt = modelObject.advancePaid
        val entitlement = modelObject.advanceTotalTaken
        val progress_bar = layout.findViewById<ProgressBar>(R.id.progressBar)
        progresscount(taken_amt, color_code, entitlement, progress_bar)
        return layout
    }

    /**
     * Does its work on a new background thread. Both amount strings must parse as floats, or
     * toFloat throws inside that thread.
     */
    private fun progresscount(
        taken_amt: String,
        color_code: String,
        entitlement: String,
        progress_bar: ProgressBar
    ) {
        // Created on the calling thread, which is the main thread when called from
        // instantiateItem, so the posted blocks run there and may touch the ProgressBar.
        val mHandler = Handler()
        Thread(Runnable {
            var mProgressStatus = 0

            // percentage of the advance that has been paid
            val totalduration = (taken_amt.toFloat() / entitlement.toFloat()) * 100
            // Trace with 25.0: the counter goes from 0 to 25, giving 26 iterations about 50 ms
            // apart. Each one posts the same value, 25, and reapplies the tint.
            while (mProgressStatus <= totalduration) {
                mProgressStatus++
                val presentage_new =
                    (taken_amt.toFloat() / entitlement.toFloat() * 100).toInt()
                mHandler.post {
                    // set progress
                    progress_bar.progress = presentage_new

                    // progressTintList exists from API 21. Before that, the progress layer of the
                    // bar's LayerDrawable is tinted directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // set color programmatically
                        progress_bar.progressTintList = ColorStateList.valueOf(
                            Color.parseColor(
                                color_code
                            )
                        )
                    } else {
                        val bar = progress_bar.progressDrawable
                        // this will get the progressbar drawable layers
                        val progressbragrawable = (bar as? LayerDrawable)
                        val shapeDrawable =
                            progressbragrawable?.findDrawableByLayerId(android.R.id.progress)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            shapeDrawable!!.setColorFilter(
                                BlendModeColorFilter(
                                    Color.parseColor(
                                        color_code
                                    ), BlendMode.SRC_ATOP
                                )
                            )
                        } else {
                            shapeDrawable?.setColorFilter(
                                Color.parseColor(color_code),
                                PorterDuff.Mode.SRC_ATOP
                            )
                        }
                    }
                }
                // An interrupt is only printed, and the loop keeps running.
                try {
                    // sleep 50ms after each progress
                    Thread.sleep(50)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }).start()
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View?)
    }

    override fun getCount(): Int {
        return outstanding_adv_list.size
    }

    /**
     * instantiateItem returns the page view itself, so a page matches its key only by identity.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }
}

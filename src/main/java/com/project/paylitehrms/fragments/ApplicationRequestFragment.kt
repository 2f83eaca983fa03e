/*
 * Shows a screen of five request-status links plus a floating menu for filing new requests.
 * onCreateView finds the views in init, which also hides each menu item, and then performclick
 * reads the account number from the "Account" preferences and wires every click. For accounts
 * matching any of three constants, the expense link, its arrow and the expense menu item are kept
 * out of view. The main button toggles flag: opening animates the items in and shows fdbmain,
 * closing animates them out and hides it. Picking an item closes the menu through hidefab, then
 * starts the matching request activity, tagged as coming from the dashboard.
 */
package com.project.paylitehrms.fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.project.paylitehrms.R
import com.project.paylitehrms.activity.AdvanceRequestActivity
import com.project.paylitehrms.activity.ExpenseRequestActivity
import com.project.paylitehrms.activity.LeaveRequest
import com.project.paylitehrms.activity.LetterRequestActivity
import com.project.paylitehrms.activity.MyAdvanceStatus
import com.project.paylitehrms.activity.MyExpenseStatus
import com.project.paylitehrms.activity.MyLetterStatus
import com.project.paylitehrms.activity.MyProfileStatus
import com.project.paylitehrms.activity.MyleaveStatus
import com.project.paylitehrms.activity.ProfileChangeRequestActivity
import com.project.paylitehrms.utils.Statusconstants

/**
 * The host Activity is taken through the constructor and used for intents and preferences; a
 * fragment the framework recreates gets none and uses its host.
 */
class ApplicationRequestFragment(act: Activity? = null) : Fragment() {
    var txt_lv_application: TextView? = null
    var txt_advnc_application: TextView? = null
    var txt_expns_application: TextView? = null
    var txt_rt_arrow3: TextView? = null
    var txt_chng_profile_application: TextView? = null
    var txt_letter_application: TextView? = null
    private var fab_add_main: FloatingActionButton? = null
    private var fab_leave: LinearLayout? = null
    private var fab_advance: LinearLayout? = null
    private var fab_profile: LinearLayout? = null
    private var fab_expense: LinearLayout? = null
    private var fab_letter: LinearLayout? = null
    private var fdbmain: FrameLayout? = null
    /**
     * True while the menu is open. It changes only through rotateFab's return value, so it always
     * holds the last state requested.
     */
    var flag = false
    /**
     * Resolved on first access, which happens in performclick during onCreateView. If no Activity
     * was passed in, requireActivity throws unless the fragment is attached by then.
     */
    val activity : Activity by lazy { act ?: requireActivity() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.activity_application_request, container, false)
        init(view)
        performclick()
        return view
    }

    private fun init(rootview: View) {
        txt_lv_application = rootview.findViewById(R.id.txt_lv_application)
        txt_advnc_application = rootview.findViewById(R.id.txt_advnc_application)
        txt_expns_application = rootview.findViewById(R.id.txt_expns_application)
        txt_rt_arrow3 = rootview.findViewById(R.id.txt_rt_arrow3)
        txt_chng_profile_application = rootview.findViewById(R.id.txt_chng_profile_application)
        txt_letter_application = rootview.findViewById(R.id.txt_letter_application)

        fdbmain = rootview.findViewById(R.id.fdbmain)
        fab_leave = rootview.findViewById(R.id.fab_leave)
        fab_advance = rootview.findViewById(R.id.fab_advance)
        fab_profile = rootview.findViewById(R.id.fab_profile)
        fab_expense = rootview.findViewById(R.id.fab_expense)
        fab_letter = rootview.findViewById(R.id.fab_letter)
        fab_add_main = rootview.findViewById(R.id.fab_add_main)

        // Runs straight after inflation, before layout, so each view's height is still 0 and
        // translationY becomes 0. Each item starts gone and fully transparent.
        viewinit(fab_leave!!)
        viewinit(fab_advance!!)
        viewinit(fab_profile!!)
        viewinit(fab_expense!!)
        viewinit(fab_letter!!)
    }

    private fun performclick() {
        val prefer = activity.getSharedPreferences("Account", Context.MODE_PRIVATE)
        val accountNo = prefer.getString(Statusconstants.ACCOUNT_NO, "")!!

        // Expense requests are not offered for these accounts
        if (accountNo.trim().equals(Statusconstants.DT_staging, true) || accountNo.trim().equals(Statusconstants.DT_live, true)
            || accountNo.trim().equals(Statusconstants.IdeCreate_live, true)) {
            // The arrow beside the expense link is hidden with it, so no orphan arrow is left in
            // the list.
            txt_expns_application!!.visibility = View.GONE
            txt_rt_arrow3!!.visibility = View.GONE
        } else {
            txt_expns_application!!.visibility = View.VISIBLE
            txt_rt_arrow3!!.visibility = View.VISIBLE
        }

        txt_lv_application!!.setOnClickListener {
            val i = Intent(activity, MyleaveStatus::class.java)
            startActivity(i)
        }

        txt_advnc_application!!.setOnClickListener {
            val i = Intent(activity, MyAdvanceStatus::class.java)
            startActivity(i)
        }

        txt_expns_application!!.setOnClickListener {
            val i = Intent(activity, MyExpenseStatus::class.java)
            startActivity(i)
        }

        txt_chng_profile_application!!.setOnClickListener {
            val i = Intent(activity, MyProfileStatus::class.java)
            startActivity(i)
        }

        txt_letter_application!!.setOnClickListener {
            val i = Intent(activity, MyLetterStatus::class.java)
            startActivity(i)
        }

        // Tracing two clicks from flag = false: the first click calls rotateFab(view, true), which
        // turns the button to 135 degrees and stores true, then shows the items. The second click
        // passes false, turns the button back to 0 and hides them.
        fab_add_main!!.setOnClickListener { view ->
            flag = rotateFab(view, !flag)
            if (flag) {
                showIn(fab_leave!!)
                showIn(fab_advance!!)
                showIn(fab_profile!!)
                // Same three-account test as above, so for those accounts the expense item stays
                // gone when the menu opens.
                if (!accountNo.trim().equals(Statusconstants.DT_staging, true) && !accountNo.trim().equals(Statusconstants.DT_live, true)
                    && !accountNo.trim().equals(Statusconstants.IdeCreate_live, true)) {
                    showIn(fab_expense!!)
                }
                showIn(fab_letter!!)
                // fdbmain is shown only while the menu is open and hidden on every close path.
                fdbmain!!.visibility = View.VISIBLE
            } else {
                showOut(fab_leave!!)
                showOut(fab_advance!!)
                showOut(fab_profile!!)
                showOut(fab_expense!!)
                showOut(fab_letter!!)
                fdbmain!!.visibility = View.GONE
            }
        }

        // The menu is collapsed before leaving, so it is closed when the user comes back to this
        // screen.
        fab_leave!!.setOnClickListener {
            hidefab()
            val i = Intent(activity, LeaveRequest::class.java)
            i.putExtra(Statusconstants.sourceActivityTag, Statusconstants.fromDashboard)
            startActivity(i)
        }
        fab_advance!!.setOnClickListener {
            hidefab()
            val i = Intent(activity, AdvanceRequestActivity::class.java)
            i.putExtra(Statusconstants.sourceActivityTag, Statusconstants.fromDashboard)
            startActivity(i)
        }
        fab_expense!!.setOnClickListener {
            hidefab()
            val i = Intent(activity, ExpenseRequestActivity::class.java)
            i.putExtra(Statusconstants.sourceActivityTag, Statusconstants.fromDashboard)
            startActivity(i)
        }
        fab_letter!!.setOnClickListener {
            hidefab()
            val i = Intent(activity, LetterRequestActivity::class.java)
            i.putExtra(Statusconstants.sourceActivityTag, Statusconstants.fromDashboard)
            startActivity(i)
        }
        fab_profile!!.setOnClickListener {
            hidefab()
            val i = Intent(activity, ProfileChangeRequestActivity::class.java)
            i.putExtra(Statusconstants.sourceActivityTag, Statusconstants.fromDashboard)
            startActivity(i)
        }
    }

    /**
     * Flips flag instead of clearing it, so it assumes the menu is open. That holds here because
     * it is only called from item clicks, and the items only take clicks while visible.
     */
    fun hidefab() {
        flag = rotateFab(fab_add_main!!, !flag)
        showOut(fab_leave!!)
        showOut(fab_advance!!)
        showOut(fab_profile!!)
        showOut(fab_expense!!)
        showOut(fab_letter!!)
        fdbmain!!.visibility = View.GONE
    }

    /**
     * Sets the hidden start state that showIn animates out of.
     */
    fun viewinit(v: View) {
        v.visibility = View.GONE
        v.translationY = v.height.toFloat()
        v.alpha = 0f
    }

    /**
     * animate() with rotation begins on the next frame without start(), over 200 ms. The empty
     * listener replaces any listener previously set on this view's animator. The argument is
     * returned so the caller can store it as the new flag.
     */
    fun rotateFab(v: View, rotate: Boolean): Boolean {
        v.animate().setDuration(200L)
            .setListener(object : AnimatorListenerAdapter() {}).rotation(
                if (rotate) 135f else 0f)
        return rotate
    }

    /**
     * Starts one view height below its resting place at alpha 0, then slides up and fades in. For
     * example, an item 120 px tall begins at translationY 120 and moves to 0 over 200 ms. The
     * empty listener replaces the hiding listener that showOut leaves on the same animator, so it
     * cannot set this view to GONE.
     */
    fun showIn(v: View) {
        v.visibility = View.VISIBLE
        v.alpha = 0f
        v.translationY = v.height.toFloat()
        v.animate().setDuration(200L).translationY(0f)
            .setListener(object : AnimatorListenerAdapter() {}).alpha(1f).start()
    }

    /**
     * Reverse of showIn: the view slides down by its own height and fades to 0. It is set to GONE
     * only when the animation ends, so it stays visible during the slide, and once gone it takes
     * no space and gets no clicks.
     */
    fun showOut(v: View) {
        v.visibility = View.VISIBLE
        v.alpha = 1f
        v.translationY = 0f
        v.animate().setDuration(200L).translationY(v.height.toFloat())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    v.visibility = View.GONE
                }
            }).alpha(0f).start()
    }
}

/*
 * Menu screen that inflates fragment_more, looks up eight TextViews and makes each one open a
 * different activity. onCreateView must call init before performclick, because performclick
 * dereferences the fields with !! and throws if they are still null. Every Intent is built and
 * started through the lazily resolved activity property. Only the leave balance entry adds an
 * extra to its Intent.
 */
package com.project.paylitehrms.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.project.paylitehrms.R
import com.project.paylitehrms.activity.AdvanceOutstandingActivity
import com.project.paylitehrms.activity.CurrentSalaryActivity
import com.project.paylitehrms.activity.DocumentExpiryActivity
import com.project.paylitehrms.activity.EmployeeDirActivity
import com.project.paylitehrms.activity.LeaveBalanceActivity
import com.project.paylitehrms.activity.LeaveCalendarActivity
import com.project.paylitehrms.activity.MyDependentActivity
import com.project.paylitehrms.activity.ProfileActivity
import com.project.paylitehrms.utils.Statusconstants

/**
 * ValidFragment is suppressed because the constructor takes an argument; a system-recreated
 * instance gets none and uses the fragment's host instead.
 */
@SuppressLint("ValidFragment",
        "SetTextI18n")
/**
 * All navigation uses the constructor-supplied Activity (the host when none was given) as the
 * Intent context and launcher.
 */
class MoreFragment(activity: Activity? = null) : Fragment() {
    /**
     * The activity is resolved on first use and then cached; with no constructor argument,
     * requireActivity() needs the fragment to be attached at that moment.
     */
    val activity: Activity by lazy { activity ?: requireActivity() }
    /**
     * These fields stay null until init assigns them, and each one stays null if the layout has no
     * view with its id.
     */
    var txt_my_profile: TextView? = null
    var txt_lv_balance: TextView? = null
    var txt_lv_calendar: TextView? = null
    var txt_advnc_outstanding: TextView? = null
    var txt_crnt_sal: TextView? = null
    var txt_doc_expiry: TextView? = null
    var txt_my_dependent: TextView? = null
    var txt_emp_directory: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_more, container, false)

        init(view)
        performclick()
        return view
    }

    /**
     * findViewById returns null for a missing id, and performclick would then fail on that null.
     */
    private fun init(rootview: View) {
        txt_my_profile = rootview.findViewById<TextView>(R.id.txt_my_profile)
        txt_lv_balance = rootview.findViewById(R.id.txt_lv_balance)
        txt_lv_calendar = rootview.findViewById(R.id.txt_lv_calendar)
        txt_advnc_outstanding = rootview.findViewById(R.id.txt_advnc_outstanding)
        txt_crnt_sal = rootview.findViewById(R.id.txt_crnt_sal)
        txt_doc_expiry = rootview.findViewById(R.id.txt_doc_expiry)
        txt_my_dependent = rootview.findViewById(R.id.txt_my_dependent)
        txt_emp_directory = rootview.findViewById(R.id.txt_emp_directory)


    }

    /**
     * Each listener builds an explicit Intent for one target activity and starts it from the
     * resolved activity.
     */
    private fun performclick() {
        txt_my_profile!!.setOnClickListener {
            val intent = Intent(activity, ProfileActivity::class.java)
            activity.startActivity(intent)
        }
        txt_lv_balance!!.setOnClickListener {
            val intent = Intent(activity, LeaveBalanceActivity::class.java)
            // This is the only entry that passes an extra; it tells LeaveBalanceActivity that it
            // was opened from the dashboard.
            intent.putExtra(Statusconstants.sourceActivityTag, Statusconstants.fromDashboard)
            activity.startActivity(intent)
        }
        txt_lv_calendar!!.setOnClickListener {
            val intent = Intent(activity, LeaveCalendarActivity::class.java)
            activity.startActivity(intent)
        }
        txt_advnc_outstanding!!.setOnClickListener {
            val intent = Intent(activity, AdvanceOutstandingActivity::class.java)
            activity.startActivity(intent)
        }
        txt_crnt_sal!!.setOnClickListener {
            val intent = Intent(activity, CurrentSalaryActivity::class.java)
            activity.startActivity(intent)
        }
        txt_doc_expiry!!.setOnClickListener {
            val intent = Intent(activity, DocumentExpiryActivity::class.java)
            activity.startActivity(intent)
        }
        txt_my_dependent!!.setOnClickListener {
            val intent = Intent(activity, MyDependentActivity::class.java)
            activity.startActivity(intent)
        }
        txt_emp_directory!!.setOnClickListener {
            val intent = Intent(activity, EmployeeDirActivity::class.java)
            activity.startActivity(intent)
        }
    }
}

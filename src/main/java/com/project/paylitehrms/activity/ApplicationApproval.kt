/*
 * Shows the approval menu and opens a separate approval screen for leave, advance, expense,
 * profile-change or letter requests when its entry is tapped. On creation it loads the layout,
 * then init sets the header and decides from the stored account number whether the expense entry
 * is shown, and lstnr wires each entry to its screen. call_intent picks a target screen from the
 * status and tag fields instead of a tap.
 */
package com.project.paylitehrms.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.project.paylitehrms.R
import com.project.paylitehrms.base.PayliteBaseClass
import com.project.paylitehrms.utils.Statusconstants
import kotlinx.android.synthetic.main.activity_application_approval.*

class ApplicationApproval : PayliteBaseClass() {
    // Passed along under the Statusconstants.fcm_tag extra by call_intent.
    private var tag = ""
    // Compared case-insensitively with Leave, Advance or Expense by call_intent to choose the
    // screen to open.
    private var status = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The synthetic view properties used by init and lstnr resolve against this layout, so it
        // has to be set before they run.
        setContentView(R.layout.activity_application_approval)
        init()
        lstnr()
    }

    private fun init() {
        super.initview()
        btn_back.visibility = View.VISIBLE
        txt_header.text = resources.getString(R.string.header_application_approval)
        // Falls back to an empty string when no account number is stored, which matches none of
        // the three constants below, so the expense entry stays visible.
        var companyCode = getSharedPreferences("Account", Context.MODE_PRIVATE).getString(Statusconstants.ACCOUNT_NO, "")
        // Expense approval is hidden for these accounts
        if (companyCode!!.trim().equals(Statusconstants.DT_staging, ignoreCase = true) || companyCode.trim().equals(Statusconstants.DT_live, ignoreCase = true) || companyCode.trim().equals(Statusconstants.IdeCreate_live, ignoreCase = true)) {
            // The arrow is hidden together with its entry so no bare arrow is left on the row.
            txt_expns_application.visibility = View.GONE
            txt_rt_arrow3.visibility = View.GONE
        } else {
            txt_expns_application.visibility = View.VISIBLE
            txt_rt_arrow3.visibility = View.VISIBLE
        }
    }

    private fun lstnr() {
        btn_back.visibility = View.VISIBLE
        txt_lv_application.setOnClickListener {
            startActivity(Intent(this@ApplicationApproval, ApprovalLeaveTab::class.java))
        }
        txt_advnc_application.setOnClickListener {
            startActivity(Intent(this@ApplicationApproval, ApprovalAdvanceTab::class.java))
        }
        txt_expns_application.setOnClickListener {
            startActivity(Intent(this@ApplicationApproval, ApprovalExpenseTab::class.java))
        }
        txt_prfl_chng_approve.setOnClickListener {
            startActivity(Intent(this@ApplicationApproval, ApprovalProfileTab::class.java))
        }
        txt_letter_approve.setOnClickListener {
            startActivity(Intent(this@ApplicationApproval, ApprovalLetterTab::class.java))
        }

    }

    // Any status other than the three names, including the empty initial value, starts no screen
    // at all.
    private fun call_intent() {
        if (tag != null) {
            if (status.equals("Leave", ignoreCase = true)) {
                startActivity(Intent(this, ApprovalLeaveTab::class.java).putExtra(Statusconstants.fcm_tag, tag))
            } else if (status.equals("Advance", ignoreCase = true)) {
                startActivity(Intent(this, ApprovalAdvanceTab::class.java).putExtra(Statusconstants.fcm_tag, tag))
            } else if (status.equals("Expense", ignoreCase = true)) {
                startActivity(Intent(this, ApprovalExpenseTab::class.java).putExtra(Statusconstants.fcm_tag, tag))
            }
        }
    }
}

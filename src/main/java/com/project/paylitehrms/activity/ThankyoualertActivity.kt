/*
 * Shows the success message passed in the "successmsg" extra and, from its wording, decides
 * whether to show a tick and which approval flag to send on. The OK button then restarts
 * NavigationDrawer as the only activity in the task, carrying that flag under
 * Statusconstants.APPROVAL.
 */
package com.project.paylitehrms.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.project.paylitehrms.R
import com.project.paylitehrms.base.PayliteBaseClass
import com.project.paylitehrms.utils.Statusconstants

import kotlinx.android.synthetic.main.thank_you_alert.*

class ThankyoualertActivity : PayliteBaseClass() {

    // Stays true unless the message mentions "approval".
    var approval_status = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.thank_you_alert)

        init()
        lstnr()
    }

    private fun init() {
        if (intent.extras != null) {
            val successmsg = intent.extras!!.getString("successmsg")

            tvThankyou1!!.text = successmsg

            // Checked first: any message containing "approval", in any case, clears the flag and
            // leaves the tick at its layout default, even if "rejected" also appears; "rejected"
            // alone hides the tick.
            if (successmsg!!.contains("approval", true)) {

                approval_status = false

            } else if (successmsg!!.contains("rejected", true)) {

                imgTick!!.visibility = View.INVISIBLE
            } else {
                imgTick!!.visibility = View.VISIBLE
            }


        }
    }

    private fun lstnr() {
        btn_ok.setOnClickListener {
            val i1 = Intent(this@ThankyoualertActivity, NavigationDrawer::class.java)
            i1.putExtra(Statusconstants.APPROVAL,approval_status)
            i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(i1)


        }
    }
}

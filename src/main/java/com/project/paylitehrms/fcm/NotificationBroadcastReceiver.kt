/*
 * Receives a broadcast carrying tag, status and message extras and shows the message in a dialog
 * over the receiving context, which must be an Activity. Its "View" button opens a screen chosen
 * by the status and then finishes the current activity. Its other button only dismisses. The tag
 * and status fields are set in onReceive and read when View is clicked, so a later broadcast to
 * the same receiver changes where an already open dialog navigates.
 */
package com.project.paylitehrms.fcm

import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.project.paylitehrms.R
import com.project.paylitehrms.activity.ApplicationApproval
import com.project.paylitehrms.activity.ApprovalAdvanceTab
import com.project.paylitehrms.activity.ApprovalExpenseTab
import com.project.paylitehrms.activity.ApprovalLeaveTab
import com.project.paylitehrms.activity.ApprovalLetterTab
import com.project.paylitehrms.activity.ApprovalProfileTab
import com.project.paylitehrms.activity.MyAdvanceStatus
import com.project.paylitehrms.activity.MyExpenseStatus
import com.project.paylitehrms.activity.MyLetterStatus
import com.project.paylitehrms.activity.MyProfileStatus
import com.project.paylitehrms.activity.MyleaveStatus
import com.project.paylitehrms.utils.Statusconstants

class NotificationBroadcastReceiver : BroadcastReceiver() {

    /**
     * Holds the receiving context as an Activity, used both to start the target screen and to
     * finish itself.
     */
    private var act: Activity? = null
    private var activityIntent: Intent? = null
    var tag: String? = ""
    var status: String = ""

    override fun onReceive(context: Context, intent: Intent) {
        tag = intent.getStringExtra(Statusconstants.fcm_tag)
        // A broadcast with no status extra counts as an unknown status.
        status = intent.getStringExtra(Statusconstants.fcm_status) ?: ""
        println("outputMsg BroadcastReciever$tag")

        // The cast throws if the receiver is registered on a non-Activity context, such as the
        // application context.
        act = context as Activity
        val dialog = Dialog(act!!, R.style.FullHeightDialog)
        // A transparent window background lets only the custom layout's own drawing show.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.custom_dialog_ok_cancel)
        dialog.setCanceledOnTouchOutside(false)
        val txtMessage = dialog.findViewById<TextView>(R.id.tvCusDialogMessage)
        txtMessage.setText(intent.getStringExtra(Statusconstants.fcm_message))
        val btnClose = dialog.findViewById<Button>(R.id.btn_yes_one)
        // The layout's "no" button is relabelled "View", and its "yes" button acts as close.
        val btnView = dialog.findViewById<Button>(R.id.btn_no_one)
        btnView.setText("View")

        btnView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                // With no tag extra, tag is null, so View only dismisses the dialog and does not
                // navigate.
                if (tag!=null){
                // Matching ignores case, so "myleave" opens MyleaveStatus. Statuses with the "My"
                // prefix open the user's own status screens, and bare names open approval tabs.
                // For example, "advance" opens ApprovalAdvanceTab.
                if (status.equals("MyLeave",true)){
                    act!!.startActivity(Intent(act,MyleaveStatus::class.java))
                }else if (status.equals("MyAdvance",true)){
                    act!!.startActivity(Intent(act,MyAdvanceStatus::class.java))
                }else if (status.equals("MyExpense",true)){
                    act!!.startActivity(Intent(act,MyExpenseStatus::class.java))
                }else if (status.equals("MyProfile",true)){
                    act!!.startActivity(Intent(act,MyProfileStatus::class.java))
                }else if (status.equals("MyLetter",true)){
                    act!!.startActivity(Intent(act,MyLetterStatus::class.java))
                } else if(status.equals("Leave",true)) {
                act!!.startActivity(Intent(act,ApprovalLeaveTab::class.java))
            }else if(status.equals("Advance",true)) {
                    act!!.startActivity(Intent(act,ApprovalAdvanceTab::class.java))
                }else if(status.equals("Expense",true)) {
                    act!!.startActivity(Intent(act,ApprovalExpenseTab::class.java))
                }else if(status.equals("Profile",true)) {
                    act!!.startActivity(Intent(act,ApprovalProfileTab::class.java))
                }else if(status.equals("Letter",true)) {
                    act!!.startActivity(Intent(act,ApprovalLetterTab::class.java))
                }else{
                    // Any status not matched above, including an empty one, opens
                    // ApplicationApproval.
                    act!!.startActivity(Intent(act,ApplicationApproval::class.java))

                }
                    // Finishing after the new screen starts removes the hosting activity from the
                    // back stack.
                    act!!.finish()
                }
                // Runs whether or not navigation happened.
                dialog.dismiss()
            }
        })

        // This button only closes the dialog.
        btnClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dialog.dismiss()
            }
        })
        dialog.show()
    }

}

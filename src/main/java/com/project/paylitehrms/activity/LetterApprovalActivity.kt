/*
 * Screen where an approver reviews one letter request and approves or rejects it. onCreate fills
 * the view from a MyLetters passed in the intent, copies company and user details from the base
 * class, then wires the buttons. Approve and reject post the same request to the approval
 * endpoint, differing only in the Mode value and reject comment, and record the choice in
 * Statusconstants.approve_reject_flag. When the server answers, get_letter_approve_reject_success
 * checks the response and opens ThankyoualertActivity with a message picked by that shared flag. A
 * separate button asks the server for the letter in a printable form.
 */
package com.project.paylitehrms.activity

import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.content.Intent
import com.project.paylitehrms.R
import com.project.paylitehrms.base.PayliteBaseClass
import com.project.paylitehrms.model.MyLetters
import com.project.paylitehrms.utils.Commonfunctions
import com.project.paylitehrms.utils.Statusconstants
import com.project.paylitehrms.websevices.ApiUrls
import com.project.paylitehrms.websevices.Apimanager
import kotlinx.android.synthetic.main.activity_letter_approve.*
import org.json.JSONException
import org.json.JSONObject

class LetterApprovalActivity : PayliteBaseClass() {
    /**
     * Read from the intent extras; only the letter-list value causes the request fields to be
     * filled from the passed letter.
     */
    private var sourceActivityTag: String?= null
    var letters: MyLetters?=null
    var comp_id=""
    var emp_id=""
    var username=""
    var comment=""
    /**
     * The request identifiers below stay empty strings unless init fills them, so a screen opened
     * from another source posts them empty.
     */
    var app_Id=""
    var letter_app_date=""
    var letter_id=""
    var rej_comment=""
    var mode=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_letter_approve)
        init()
        // lstnr reads the inherited company_data and login_user, so it runs after init and its
        // super.initview call.
        lstnr()
        performclick()
    }
    private fun performclick() {
        btn_approve.setOnClickListener {
            comment=et_comment.text.toString().trim()
            // Approval always sends an empty reject comment, while rejection sends the entered
            // text as both comment and reject comment.
            rej_comment=""
            // "101" marks approval and "102" rejection; the same codes go into the shared flag
            // that the success handler compares.
            mode="101"
            // Empty or whitespace-only input stops here with a dialog, and no request is sent.
            if(comment.length==0)
            {
             Commonfunctions.custom_dialog_ok(this,"Request Details cannot be blank.")
             //Alert Message
            }
            else{
            letter_request_call(app_Id,comment,comp_id, emp_id, letter_app_date, letter_id, mode, rej_comment, username)
                // Set after the request is handed to Apimanager; the response handler reads this
                // value to choose the thank-you text.
                Statusconstants.approve_reject_flag="101"
            }
        }
         btn_reject_letter.setOnClickListener {
             comment=et_comment.text.toString().trim()
             rej_comment=et_comment.text.toString().trim()
             mode="102"
             if(comment.length==0)
             {
               Commonfunctions.custom_dialog_ok(this,"Request Details cannot be blank.")
                 //Alert Message
             }
             else{
                 letter_request_call(app_Id,comment,comp_id, emp_id, letter_app_date, letter_id, mode, rej_comment, username)
             Statusconstants.approve_reject_flag="102"
             }
         }

        btn_view_attach.setOnClickListener {
            // This request reads the token through Commonfunctions, while the approval call uses
            // the inherited token field.
            val token = Commonfunctions.get_token(this)
            val headers: MutableMap<String, String> = HashMap()
            headers["Content-Type"] = "application/json"
            headers["APIToken"] = token
            val params = JSONObject()
            params.put("LetterRequestId", app_Id)
            params.put("LanguageId", "1")
            Apimanager.post_method(this, null,ApiUrls.URL+ApiUrls.LETTER_PDF_PRINT,params.toString(), Statusconstants.print_letter,"Please wait...",headers)
        }

    }

    fun init() {
        super.initview()
        // The !! throws if the intent carries no extras at all.
        sourceActivityTag = intent.extras!!.getString(Statusconstants.sourceActivityTag)
        if (sourceActivityTag == Statusconstants.fromLetterRequestList) {
            letters = intent.getParcelableExtra<Parcelable>((Statusconstants.employeeData)) as MyLetters
            txt_current_dt.text=letters!!.applicationDate
            txt_tamplate_name.text=letters!!.letterTemplateName
            et_comment.setText(letters!!.comment)
            app_Id= letters!!.applicationId
            letter_app_date=letters!!.applicationDate
            letter_id=letters!!.letterTemplateId
            emp_id=letters!!.employeeId
        }
        btn_back.visibility = View.VISIBLE
        txt_header.text = resources.getString(R.string.header_applidetails)
    }

    fun lstnr() {

        // The !! throws if the base class has no company data loaded.
        comp_id = company_data!!.companyID
        username=login_user
    }
    private fun letter_request_call(
        app_id:String,
        comment: String,
        comp_id: String,
        emp_id: String,
        letter_app_date: String,
        letter_id: String,
        mode: String,
        rej_comment: String,
        username: String
    ) {
        val headers: MutableMap<String, String> = HashMap()
        headers["Content-Type"] = "application/json"
        headers["APIToken"] = token
        val params = JSONObject()
        params.put("ApplicationId", app_id)
        params.put("Comment", comment)
        params.put("CompanyId", comp_id)
        params.put("EmployeeId", emp_id)
        params.put("LetterApplicationDate", letter_app_date)
        params.put("LetterId", letter_id)
        params.put("Mode", mode)
        params.put("RejectComment", rej_comment)
        params.put("UserName", username)
        Apimanager.post_method(
            this,
            null,
            ApiUrls.URL+ApiUrls.APPROVE_LETTER_REQUEST,
            params.toString(),
            Statusconstants.APPROVE_LETTER,
            "Please wait...",
            headers
        )
    }

    fun get_letter_approve_reject_success(mMessage: String){
        try {
            Log.e("get_letter_approve_reject_success", mMessage)
            val jObject = JSONObject(mMessage)
            // ResponseCode must be present as an integer; if it is missing, getInt throws
            // JSONException, which is caught below and leaves the screen unchanged.
            val msgcode = jObject.getInt("ResponseCode").toString().trim()
            val Message = jObject.optString("Message").toString().trim()
            // Only code 0 together with Message "Success", in any letter case, counts as success;
            // any other reply is dropped without feedback.
            if (msgcode.trim().equals("0", ignoreCase = true) && Message.equals(
                    "Success",
                    ignoreCase = true
                )
            ) {
                val MessageText = jObject.optString("MessageText").toString().trim()
                val ApplicationId = jObject.optString("ApplicationId").toString().trim()
                et_comment.text.clear()
                var donesuccessmessage=""
                // If the flag holds neither code, the alert screen receives an empty message.
                if (Statusconstants.approve_reject_flag=="101"){
                    donesuccessmessage= "Letter application has been approved ."
                }
                else if (Statusconstants.approve_reject_flag=="102"){
                    donesuccessmessage= "Letter application has been rejected from your end."
                }
                val intent = Intent(this, ThankyoualertActivity::class.java)
                intent.putExtra("successmsg",donesuccessmessage)
                startActivity(intent)
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

}

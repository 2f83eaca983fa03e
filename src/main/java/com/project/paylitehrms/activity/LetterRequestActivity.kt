/*
 * Lets an employee choose a letter template and submit a letter request with a comment and today's
 * date. onCreate sets up the header and date, copies company, employee and user values from the
 * base class, then posts a template-list request. get_letter_template_success fills a RecyclerView
 * with the returned templates, and selected_letter_template records the chosen template. The
 * submit button checks the comment and template before posting the request.
 * get_letter_request_success clears the comment and shows a confirmation dialog.
 */
package com.project.paylitehrms.activity

import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.project.paylitehrms.R
import com.project.paylitehrms.adapters.LetterTemplateListAdapter
import com.project.paylitehrms.base.PayliteBaseClass
import com.project.paylitehrms.model.LetterTemplateListModel
import com.project.paylitehrms.utils.Commonfunctions
import com.project.paylitehrms.utils.Statusconstants
import com.project.paylitehrms.websevices.ApiUrls
import com.project.paylitehrms.websevices.Apimanager

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.android.synthetic.main.activity_letter_request.*

import org.json.JSONException
import org.json.JSONObject

class LetterRequestActivity : PayliteBaseClass() {
    private var letter_template_listlayoutManager: RecyclerView.LayoutManager? = null
    private var letter_template_ListAdapter: LetterTemplateListAdapter? = null
    private var rr_letter_template_list: RecyclerView? = null
    var letter_template_array_new: ArrayList<LetterTemplateListModel>? = null
    /**
     * Pattern for the request date: zero-padded day and month with a four-digit year, separated by
     * slashes.
     */
    val myFormat = "dd/MM/yyyy"
    /**
     * Holds the time at which the activity instance was created; init formats it once into
     * current_dt.
     */
    var to_cal = Calendar.getInstance()
    var current_dt = ""
    var comp_id = ""
    var emp_id = ""
    var username = ""
    var comment = ""
    var req_dat = ""
    /**
     * An empty value means no template is selected; the submit check relies on this.
     */
    var template_id = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_letter_request)
        init()
        // Must run after init, because req_dat copies current_dt, which init fills. In the other
        // order, an empty LetterApplicationDate would be sent.
        lstnr()
        // Passes the company id that lstnr has just copied from company_data.
        letter_template_call(comp_id)
        performclick()
    }

    private fun performclick() {
        btn_submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Trimming makes a comment of only spaces count as blank.
                comment = et_comment!!.text.toString().trim()

                // The comment is checked first, so when both fields are missing, only the comment
                // dialog appears.
                if (comment.isEmpty()) {
                    Commonfunctions.custom_dialog_ok(this@LetterRequestActivity, "Request Details cannot be blank.")
                } else if (template_id.isEmpty()) {
                    Commonfunctions.custom_dialog_ok(this@LetterRequestActivity, "Please Select Template Name.")
                } else {
                    letter_request_call(comp_id!!, emp_id!!, username!!, comment!!, req_dat!!)
                }
            }
        })
    }

    private fun letter_template_call(comp_id: String) {
        // Clears any earlier selection, so a stale id cannot be sent after the list reloads.
        template_id = ""
        var header = HashMap<String, String>()
        header.put("Content-Type", "application/json")
        header.put("APIToken", token)
        var jsonObject = JSONObject()
        jsonObject.put("CompanyId", comp_id)
        Apimanager.post_method(
            this@LetterRequestActivity,
            null,
            ApiUrls.URL + ApiUrls.GET_LETTER_TEMPLATES,
            jsonObject.toString(),
            Statusconstants.GET_LETTER_TEMPLATES,
            "Please wait...",
            header
        )
    }

    fun get_letter_template_success(mMessage: String) {
        try {
            Log.e("get_leavetyget_letter_template_successpe_response", mMessage)
            val jsonObject = JSONObject(mMessage)
            // getInt throws a JSONException if the key is missing or not numeric; the catch below
            // then ends the handler with no message to the user. A value of 0 becomes the string
            // "0".
            val ResponseCode = jsonObject.getInt("ResponseCode").toString().trim()
            val Message = jsonObject.optString("Message").toString().trim()
            // The Templates array is read before the success check, so a response without it
            // throws and is ignored even when the code is 0.
            val Templates = jsonObject.getJSONArray("Templates")

            // Both conditions are needed, the message compared case-insensitively. Any other
            // response leaves the list unchanged and shows nothing.
            if (ResponseCode!!.trim().equals("0", ignoreCase = true) && Message.equals(
                    "Success",
                    ignoreCase = true
                )
            ) {
                val gson = Gson()
                // The anonymous TypeToken subclass keeps the generic element type at runtime, so
                // Gson builds LetterTemplateListModel objects for each array entry.
                val type = object : TypeToken<List<LetterTemplateListModel?>?>() {

                }.type
                val letter_template_list: ArrayList<LetterTemplateListModel> =
                    gson.fromJson(
                        Templates.toString(),
                        type
                    )
                println("letter_template_list size.... " + letter_template_list.size)
                rr_letter_template_list = findViewById<RecyclerView>(R.id.rr_letter_template_type)
                letter_template_array_new = ArrayList<LetterTemplateListModel>()
                letter_template_listlayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                letter_template_ListAdapter = LetterTemplateListAdapter(
                    letter_template_list,
                    this,
                    R.layout.letter_template_list_row,
                    this
                )
                // Layout manager and adapter are set fresh on every successful load, replacing any
                // earlier list.
                rr_letter_template_list!!.setHasFixedSize(true)
                rr_letter_template_list!!.setLayoutManager(letter_template_listlayoutManager)
                rr_letter_template_list!!.setAdapter(letter_template_ListAdapter)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Stores the id that letter_request_call later sends as LetterId.
     */
    fun selected_letter_template(get_template_id: String) {
        template_id = get_template_id;
    }

    fun lstnr() {
        // The !! operators throw if the base class has not loaded company or employee data.
        comp_id = company_data!!.companyID
        emp_id = employee_login!!.employeeID
        username = login_user;
        req_dat = current_dt;
    }

    private fun letter_request_call(
        comp_id: String,
        emp_id: String,
        username: String,
        comment: String,
        req_dat: String
    ) {
        var header = HashMap<String, String>()
        header.put("Content-Type", "application/json")
        header.put("APIToken", token)
        var jsonObject = JSONObject()
        jsonObject.put("CompanyId", comp_id)
        jsonObject.put("EmployeeId", emp_id)
        jsonObject.put("UserName", username)
        jsonObject.put("LetterApplicationDate", req_dat)
        // Reads the template_id field directly; it is not among the method's parameters.
        jsonObject.put("LetterId", template_id)
        jsonObject.put("Comment", comment)
        jsonObject.put("Mode", "0")
        Apimanager.post_method(
            this@LetterRequestActivity,
            null,
            ApiUrls.URL + ApiUrls.GET_REQUEST_LETTER,
            jsonObject.toString(),
            Statusconstants.GET_LETTER_REQUEST,
            "Please wait...",
            header
        )
    }

    fun get_letter_request_success(mMessage: String) {
        try {
            Log.e("get_letter_request__response", mMessage)
            val jsonObject = JSONObject(mMessage)
            val ResponseCode = jsonObject.getInt("ResponseCode").toString().trim()
            val Message = jsonObject.optString("Message").toString().trim()

            if (ResponseCode!!.trim().equals("0", ignoreCase = true) && Message.equals(
                    "Success",
                    ignoreCase = true
                )
            ) {
                val MessageText = jsonObject.optString("MessageText").toString().trim()
                val ApplicationId = jsonObject.optString("ApplicationId").toString().trim()
                // Clears the comment after success, so a repeat submit needs new text. template_id
                // is not reset, so the selection carries over.
                et_comment!!.text.clear()
                Commonfunctions.custom_dialog_leave_request(
                    this,
                    "Your request has been forwarded for approval.",
                    "letter"
                )

            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    public fun init() {
        super.initview()
        btn_back.visibility = View.VISIBLE
        txt_header.setText(resources.getString(R.string.header_letter_request))
        // Locale.US keeps the formatted digits and separators the same whatever the device
        // language.
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        current_dt = sdf.format(to_cal!!.time)
        txt_current_dt!!.setText(current_dt)

    }
}

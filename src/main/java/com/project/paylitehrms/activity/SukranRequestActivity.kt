/*
 * Drives one nomination form in three modes, chosen once in init from the intent's source tag.
 * performclick then wires the buttons, and it relies on that tag having been read first. A new
 * nomination fetches the current month/year and the company value list, validates the nominee,
 * value and reason, and posts mode 0. The approver mode posts the pending record's own ids with
 * mode 101 or 102. Every submit goes through send_nomination to one endpoint, and the shared field
 * mode, set just before each send, chooses the request's Mode and RejectComment and the text
 * apply_success shows.
 */
package com.project.paylitehrms.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter

import com.project.paylitehrms.base.PayliteBaseClass
import com.project.paylitehrms.R
import com.project.paylitehrms.model.Nominationmodel
import com.project.paylitehrms.model.SukranEmployee
import com.project.paylitehrms.model.SukranPendingdto
import com.project.paylitehrms.utils.Commonfunctions
import com.project.paylitehrms.utils.Statusconstants
import com.project.paylitehrms.websevices.ApiUrls
import com.project.paylitehrms.websevices.Apimanager

import kotlinx.android.synthetic.main.activity_sukran_request.*

import org.json.JSONException
import org.json.JSONObject

/**
 * Shukran award nomination. The source tag picks the mode: "" is a new nomination (the nominee
 * comes back from SukranNominationEmployeeList in a new instance of this screen), "Show" shows a
 * Nominationmodel read-only, and Statusconstants.sukran_list lets an approver approve (101) or
 * reject (102) a SukranPendingdto. All three send or read the extra Statusconstants.employeeData.
 */
class SukranRequestActivity : PayliteBaseClass() {
    /**
     * Read once in init. A missing tag gives null, which matches neither "Show" nor the list tag
     * and so falls through to the new-nomination branch.
     */
    private var sourceActivityTag: String? = null
    /**
     * Nominee for a new nomination. It stays null when the screen opens without a picked employee,
     * and apply_nomination refuses to send until it is set.
     */
    var employee: SukranEmployee? = null
    var pending: SukranPendingdto? = null
    /**
     * Period sent with every submit. get_month_yr fills it in new mode, and approver mode copies
     * it from the pending record; it stays "" if neither happened.
     */
    var month_id = ""
    var year_id = ""
    /**
     * One of "0", "101" or "102". It is written right before each send because send_nomination and
     * later apply_success read this field.
     */
    var mode = "0"
    // Spinner entries and their ids; entry 0 is the "select" placeholder with id "".
    val value_ids = ArrayList<String>()
    /**
     * Kept parallel to value_ids, so one spinner position indexes both lists: position 2 is the
     * second server entry's name and id.
     */
    val value_names = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sukran_request)
        // init must run first, because performclick decides from sourceActivityTag, which init
        // sets.
        init()
        performclick()
    }

    fun init() {
        super.initview()
        btn_back.visibility = View.VISIBLE
        // The !! means the screen must be started with extras, though the tag inside may still be
        // missing.
        sourceActivityTag = intent.extras!!.getString(Statusconstants.sourceActivityTag)
        if (sourceActivityTag == "Show") {
            txt_header.text = getString(R.string.shukran_award_nomination)
            val nomination = intent.getParcelableExtra<Nominationmodel>(Statusconstants.employeeData)!!
            txt_month_year.text = nomination.NominationMonth + " " + nomination.NominationYear
            txt_nominee.text = nomination.NominatedEmployee + "\n" + nomination.NominatedEmployeeBranch
            txt_nominated_by.text = nomination.NominatingEmployee + "\n" + nomination.NominatingEmployeeBranch
            txt_company_value.text = nomination.CompanyValue
            et_reason.setText(nomination.ReasonForNomination)
            show_read_only()
            btn_submit.visibility = View.GONE
        } else if (sourceActivityTag == Statusconstants.sukran_list) {
            txt_header.text = getString(R.string.header_applidetails)
            pending = intent.getParcelableExtra<SukranPendingdto>(Statusconstants.employeeData)!!
            // The record's own period is kept so that approving or rejecting sends its month and
            // year rather than the current ones.
            month_id = pending!!.MonthID
            year_id = pending!!.YearID
            txt_month_year.text = pending!!.Month + " " + pending!!.Year
            txt_nominee.text = pending!!.nominatedEmployee + "\n" + pending!!.NominatedEmployeeBranch
            txt_nominated_by.text = pending!!.nominatingEmployee + "\n" + pending!!.NominatingEmployeeBranch
            txt_company_value.text = pending!!.companyValue
            et_reason.setText(pending!!.NominationReason)
            show_read_only()
            et_comment.visibility = View.VISIBLE
            btn_reject.visibility = View.VISIBLE
            // The submit button doubles as Approve, and performclick routes it to approve_reject
            // by the same tag.
            btn_submit.text = "Approve"
        } else {
            txt_header.text = Statusconstants.sukran_rqst
            // Null on the first open, since only the picker's relaunch carries the chosen
            // employee; until then the nominee text keeps its layout default.
            employee = intent.getParcelableExtra(Statusconstants.employeeData)
            if (employee != null) {
                txt_nominee.text = employee!!.name + "\n" + employee!!.branchName
            }
            // A new nomination has no nominator to show, and it picks its value from the spinner
            // instead of the read-only text.
            ll_nominated_by.visibility = View.GONE
            txt_company_value.visibility = View.GONE
            // Both requests start at once; nothing here depends on which reply arrives first.
            get_month_year()
            get_company_values()
        }
    }

    /**
     * Used by both read-only modes, where txt_company_value shows the chosen value in place of the
     * spinner.
     */
    private fun show_read_only() {
        spn_company_value.visibility = View.GONE
        et_reason.isEnabled = false
    }

    private fun performclick() {
        // The picker starts this screen again with the chosen employee and closes itself, so this
        // instance closes too, or Back would return to a form without the nominee.
        if (sourceActivityTag != "Show" && sourceActivityTag != Statusconstants.sukran_list) {
            txt_nominee.setOnClickListener {
                startActivity(Intent(this, SukranNominationEmployeeList::class.java))
                finish()
            }
        }
        btn_submit.setOnClickListener {
            if (sourceActivityTag == Statusconstants.sukran_list) {
                approve_reject("101")
            } else {
                apply_nomination()
            }
        }
        btn_reject.setOnClickListener {
            approve_reject("102")
        }
    }

    private fun headers(): HashMap<String, String> {
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/json"
        // token is the session token held by the base class; every request of this screen sends
        // these two headers.
        headers["APIToken"] = token
        return headers
    }

    private fun get_month_year() {
        val jsonObject = JSONObject()
        jsonObject.put("CompanyID", company_data!!.companyID)
        jsonObject.put("EmployeeID", employee_login!!.employeeID)
        Apimanager.post_method(this, null, ApiUrls.URL + ApiUrls.get_month_year,
            jsonObject.toString(), Statusconstants.month_year, "Please wait...", headers())
    }

    /** The reply carries MonthID/Month/YearID/Year at the top level. */
    fun get_month_yr(mMessage: String) {
        try {
            // optString returns "" for an absent key, so a partial reply leaves an empty id and a
            // blank month/year label rather than failing.
            val jsonObject = JSONObject(mMessage)
            month_id = jsonObject.optString("MonthID")
            year_id = jsonObject.optString("YearID")
            txt_month_year.text = jsonObject.optString("Month") + " " + jsonObject.optString("Year")
        } catch (e: JSONException) {
            // A malformed reply is only logged, and month_id and year_id keep their earlier
            // values.
            e.printStackTrace()
        }
    }

    private fun get_company_values() {
        Apimanager.get_method(this, null, ApiUrls.URL + ApiUrls.get_company_val,
            Statusconstants.Company_value, "Please wait...", headers())
    }

    /** Every successful GET of this screen lands here: CompanyValueList [{CompanyValueID, CompanyValue}]. */
    fun get_company_val(mMessage: String) {
        try {
            val list = JSONObject(mMessage).getJSONArray("CompanyValueList")
            // Clearing first lets a repeated reply replace the list instead of appending
            // duplicates.
            value_ids.clear()
            value_names.clear()
            // The placeholder at index 0 keeps the id list aligned with the spinner: with three
            // server values the spinner has four entries, and only positions 1 to 3 are real
            // choices.
            value_ids.add("")
            value_names.add("Select company value")
            for (i in 0 until list.length()) {
                value_ids.add(list.getJSONObject(i).optString("CompanyValueID"))
                value_names.add(list.getJSONObject(i).optString("CompanyValue"))
            }
            val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, value_names)
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spn_company_value.adapter = adapter
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun apply_nomination() {
        // 0 is the placeholder and -1 means nothing is selected, for example when the list never
        // loaded; both fail the check below.
        val position = spn_company_value.selectedItemPosition
        val reason = et_reason.text.toString().trim()
        // Checks run in the order nominee, value, reason, and only the first failure is shown.
        if (employee == null) {
            Commonfunctions.custom_dialog_ok(this, "Please select an employee to nominate.")
            return
        }
        if (position <= 0) {
            Commonfunctions.custom_dialog_ok(this, "Please select a company value.")
            return
        }
        if (reason.isEmpty()) {
            Commonfunctions.custom_dialog_ok(this, Statusconstants.reasonRequired)
            return
        }
        // Set before sending because send_nomination reads mode from the field.
        mode = "0"
        // A new nomination has no nomination id and no approver comment, so both are sent empty.
        send_nomination("", employee!!.EmployeeID, value_ids[position], reason, "", Statusconstants.apply_sukran_award)
    }

    /**
     * The parameter shadows the field, and it is copied into this.mode below before the send.
     */
    private fun approve_reject(mode: String) {
        val comment = et_comment.text.toString().trim()
        // A rejection needs the approver's reason; an approval may go without a comment.
        if (mode == "102" && comment.isEmpty()) {
            Commonfunctions.custom_dialog_ok(this, Statusconstants.reasonRequired)
            return
        }
        this.mode = mode
        // Resends the pending record's nominee, value and original reason unchanged; only the
        // comment comes from the approver.
        send_nomination(pending!!.NominationID, pending!!.NominatedEmployeeID, pending!!.CompanyValueID,
            pending!!.NominationReason, comment, Statusconstants.approve_rjct_awards)
    }

    /** Mode 0 nominates, 101 approves, 102 rejects; EmployeeID is always the logged-in user. */
    private fun send_nomination(nomination_id: String, nominated_id: String, value_id: String,
                                reason: String, comment: String, msg_type: String) {
        val jsonObject = JSONObject()
        jsonObject.put("CompanyID", company_data!!.companyID)
        jsonObject.put("EmployeeID", employee_login!!.employeeID)
        jsonObject.put("UserName", login_user)
        jsonObject.put("NominationID", nomination_id)
        jsonObject.put("NominatedEmployeeID", nominated_id)
        jsonObject.put("CompanyValueID", value_id)
        jsonObject.put("MonthID", month_id)
        jsonObject.put("YearID", year_id)
        jsonObject.put("NominationReason", reason)
        jsonObject.put("Comment", comment)
        // The comment is also sent as RejectComment only when rejecting. Mode 102 with comment
        // "late" sends both fields as "late", while mode 101 sends RejectComment "".
        jsonObject.put("RejectComment", if (mode == "102") comment else "")
        jsonObject.put("Mode", mode)
        Apimanager.post_method(this, null, ApiUrls.URL + ApiUrls.apply_award,
            jsonObject.toString(), msg_type, "Please wait...", headers())
    }

    /**
     * The reply body is only logged, and the message depends on mode alone. The text is never
     * empty, so custom_dialog_leave_request shows it as is on ThankyoualertActivity and finishes
     * this screen.
     */
    fun apply_success(mMessage: String) {
        Log.e("apply_award_response", mMessage)
        var dialogText = "Your request has been forwarded for approval."
        if (mode == "101") {
            dialogText = "Shukran nomination has been approved ."
        } else if (mode == "102") {
            dialogText = "Shukran nomination has been rejected from your end."
        }
        Commonfunctions.custom_dialog_leave_request(this, dialogText, "sukran")
    }
}

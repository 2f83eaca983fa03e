/*
 * Lets an employee file an advance request, or lets a reviewer approve or reject an existing one,
 * on a single form whose mode comes from the source tag in the launching intent. init fills the
 * form either from the parcelled MyAdvance (review) or with today's date and the logged-in
 * employee (new request). onResume attaches the field listeners and, for new requests, posts for
 * the advance-type list, which advanceType_success turns into the spinner. Typing an amount or
 * instalment count recomputes the repayment, and the month picker stores the deduction month and
 * year. sendAdvaceRequest validates these and posts them with mode 0, 101 or 102; the mode is also
 * kept in the shared Statusconstants.approve_reject_flag, which advancerequest_success reads to
 * pick its closing message.
 */
package com.project.paylitehrms.activity

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.project.paylitehrms.R
import com.project.paylitehrms.base.PayliteBaseClass
import com.project.paylitehrms.dialog.MonthYearSelector
import com.project.paylitehrms.model.EmpAdvanceTypeModel
import com.project.paylitehrms.model.MyAdvance
import com.project.paylitehrms.utils.Commonfunctions
import com.project.paylitehrms.utils.Statusconstants
import com.project.paylitehrms.websevices.ApiUrls
import com.project.paylitehrms.websevices.Apimanager

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

class AdvanceRequestActivity : PayliteBaseClass(), MonthYearSelector.OnDateSelected, DatePickerDialog.OnDateSetListener {
    private var monthYearSelector: MonthYearSelector? = null

    /**
     * Set to the mode of each send, so it holds 0, 101 or 102 after the first click and 0 before
     * any.
     */
    var flag_mode = 0
    private var advnc_lst_id: ArrayList<String>? = null
    /**
     * Id of the spinner's current advance type, taken from the id list that runs parallel to the
     * names; it stays empty until the spinner reports a selection and is "-1" for the placeholder
     * item.
     */
    var advnc_type_id = ""
    private var yr = 0
    private var fromActivity: String? = null
    private var empAdvance: MyAdvance? = null

    /**
     * Today's date split into day, month and year strings; it is refilled on each click of the
     * deduction-month field.
     */
    var doj: List<String>? = null

    /**
     * Indexed by a zero-based month, as given by both date callbacks, so index 0 is January.
     */
    private val MONTHS = arrayOf(
        "Jan",
        "Feb",
        "Mar",
        "Apr",
        "May",
        "Jun",
        "Jul",
        "Aug",
        "Sep",
        "Oct",
        "Nov",
        "Dec"
    )
    /**
     * advanceAmtStr and noinstStr are written only by setRepaymentAmount, and sendAdvaceRequest
     * reads them after calling it, so they are non-null there.
     */
    private var advanceAmtStr: String? = null
    private var noinstStr: String? = null
    private var repaymentStr: String? = null
    /**
     * Holds "year-month" with a zero-based month after a valid pick and is handed back to the next
     * MonthYearSelector; it is empty before any pick.
     */
    private var selectedDate = ""
    /**
     * One-based deduction month sent in new requests; it stays 0 until a valid month is picked.
     */
    private var mnth = 0
    private var reasonStr: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_advance)
        // Keeps the soft keyboard from opening on its own when the form appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        init()
    }

    private fun init() {
        super.initview()
        val btnBack: Button = findViewById(R.id.btn_back)
        btnBack.visibility = View.VISIBLE
        // Requires the launching intent to carry extras; without them this throws before any view
        // is set up.
        val bundle = intent.extras!!
        fromActivity = bundle.getString(Statusconstants.sourceActivityTag)

        // Review mode: the form shows an existing request, trades the type spinner for a fixed
        // text, relabels Send as Approve and shows Reject.
        if (fromActivity == Statusconstants.fromLAdvanceRequestList) {
            val txt_header: TextView = findViewById(R.id.txt_header)
            txt_header.text = resources.getString(R.string.header_applidetails)
            val bt_reject: Button = findViewById(R.id.bt_reject)
            bt_reject.visibility = View.VISIBLE
            val advancetypeTxt: TextView = findViewById(R.id.advancetype_txt)
            advancetypeTxt.visibility = View.VISIBLE
            val empRsnTxt: TextView = findViewById(R.id.txt_emp_rsn)
            empRsnTxt.visibility = View.GONE
            val spnAdvncType: RelativeLayout = findViewById(R.id.rl_spinner)
            spnAdvncType.visibility = View.GONE
            val myAdvance: Button = findViewById(R.id.my_advance)
            myAdvance.visibility = View.GONE
            val send: Button = findViewById(R.id.Send)
            send.text = "Approve"
            val sendButton: Button = findViewById(R.id.Send)
            sendButton.background = ContextCompat.getDrawable(this,R.drawable.buttonshape_green_submit)

            empAdvance = intent.getParcelableExtra(Statusconstants.employeeData)
            val reason: EditText = findViewById(R.id.reason_txt)
            // Removes the literal text "anyType{}" from the remarks before showing them;
            // sendAdvaceRequest still sends the unaltered remarks.
            reason.setText(empAdvance!!.remarks.replace("anyType{}", "", ignoreCase = false))
        } else {
            val txt_header: TextView = findViewById(R.id.txt_header)
            txt_header.text = resources.getString(R.string.header_advance_request)
            val send: Button = findViewById(R.id.Send)
            send.text = "Submit"
            // Uses the device's default locale and time zone, so the shown date is the local day.
            val todaydate = SimpleDateFormat("dd/MM/yyyy").format(Date())
            val todatdate:TextView=findViewById(R.id.todayDate)
            todatdate.text=todaydate.trim()
        }

        // empAdvance is set only in the review branch above, so this fills every read-only field
        // from it; a new request only gets the logged-in employee's name.
        if (empAdvance != null) {
            val todaydate:TextView = findViewById(R.id.todayDate)
            todaydate.text = empAdvance!!.applicationDate
            val employee:TextView = findViewById(R.id.emp_txt)
            employee.text = empAdvance!!.employee
            val advancetypeTxt:TextView = findViewById(R.id.advancetype_txt)
            advancetypeTxt.text = empAdvance!!.advanceType
            val advanceAmt:EditText = findViewById(R.id.advanceAmt)
            advanceAmt.setText(empAdvance!!.advanceAmount)
            val noinst:EditText = findViewById(R.id.noinst)
            noinst.setText(empAdvance!!.noOfInstallmentMonth)
            val repyamntTxt:TextView = findViewById(R.id.repaymentAmt)
            repyamntTxt.text = empAdvance!!.repaymentAmount
            val deducnMnth:TextView = findViewById(R.id.deductionMnthYear)
            deducnMnth.text = "${empAdvance!!.monthName.toString()} ${empAdvance!!.yearNO.toString().trim()}"
        } else {
            val employee:TextView = findViewById(R.id.emp_txt)
            employee.text = employee_login!!.employeeName
        }
    }

    override fun onResume() {
        super.onResume()
        listener()
        // Only a new request needs the type list; in review mode the type id comes from
        // empAdvance.
        if (fromActivity == Statusconstants.fromDashboard)
            getAdvanceTypeList()
    }

        private fun listener() {

        val advanceAmt:EditText = findViewById(R.id.advanceAmt)

        advanceAmt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Both fields feed one quotient, so a change to either recomputes the
                    // repayment shown.
                    setRepaymentAmount()
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        val noinst:EditText = findViewById(R.id.noinst)
        noinst.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                setRepaymentAmount()
            }

            override fun afterTextChanged(s: Editable) {
            }

        })

        // Mode 0 submits a new request, 101 approves and 102 rejects an existing one
        val send:Button = findViewById(R.id.Send)
        send.setOnClickListener {

            // The click sends first and then records the mode in the shared flag, which
            // advancerequest_success later reads; a source tag that is neither value sends
            // nothing.
            if (fromActivity == Statusconstants.fromDashboard) {
                sendAdvaceRequest(0)
                Statusconstants.approve_reject_flag = "0"
            } else if (fromActivity == Statusconstants.fromLAdvanceRequestList) {
                sendAdvaceRequest(101)
                Statusconstants.approve_reject_flag = "101"
            }
        }

        val bt_reject: Button = findViewById(R.id.bt_reject)
        // Reject shares the send path with mode 102, so it goes through the same checks, including
        // the required reason.
        bt_reject.setOnClickListener {
            sendAdvaceRequest(102)
            Statusconstants.approve_reject_flag = "102"
        }

        val deductionMnthYear:TextView = findViewById(R.id.deductionMnthYear)
        deductionMnthYear.setOnClickListener {
            val currentTime = Date()
            val formatter = SimpleDateFormat("dd/MM/yyyy")
            val date = formatter.parse(formatter.format(currentTime))
            var string: String = date.toString()

            Log.i("TAG", "listener: string - $string")

            val string2dateCurrent = Date()
            val sdf = SimpleDateFormat("dd/MM/yyyy")
            val datecurrnt = sdf.parse(sdf.format(string2dateCurrent))
            val string2date = datecurrnt.toString()

            val locale = Locale.getDefault()
            val currentDate = SimpleDateFormat("dd/MM/yyyy", locale).format(Date())
            Log.i("TAG", "listener: currentDate - $currentDate")

            // Splitting the "dd/MM/yyyy" string gives day, month and year at indexes 0, 1 and 2.
            doj = currentDate.split("/")

            val min_date_c = Calendar.getInstance()
            min_date_c[Calendar.YEAR] = doj!![2].toInt()
            // Calendar months start at 0, so the one-based month is lowered by one: "03" becomes
            // 2.
            min_date_c[Calendar.MONTH] = doj!![1].toInt() - 1
            min_date_c[Calendar.DAY_OF_MONTH] = doj!![0].toInt()

            monthYearSelector = MonthYearSelector(this, selectedDate)
            // Today is passed as the earliest date the selector may offer; selectedDate then
            // checks the pick again.
            monthYearSelector!!.setMinimumDate(min_date_c)
            monthYearSelector!!.ShowSelector()

        }

        val myAdvance:Button = findViewById(R.id.my_advance)
        myAdvance.setOnClickListener {
            startActivity(Intent(this, AdvanceOutstandingActivity::class.java))
        }
    }

    private fun setRepaymentAmount() {

        val advanceAmt:EditText = findViewById(R.id.advanceAmt)
        advanceAmtStr = advanceAmt.text.toString().trim { it <= ' ' }
        val noinst:EditText = findViewById(R.id.noinst)
        noinstStr = noinst.text.toString().trim { it <= ' ' }

        // If either field is empty the repayment text keeps whatever value it last had.
        if (!advanceAmtStr.equals("") && !noinstStr.equals("")) {

            // Both fields are non-empty here but may still be non-numeric, such as a lone ".", or
            // the instalment count may be zero; then no repayment is shown. Worked example: 10000
            // over 3 instalments shows "3333.33".
            val repayment = (advanceAmtStr!!.toFloatOrNull() ?: Float.NaN) / (noinstStr!!.toFloatOrNull() ?: Float.NaN)
            // String.format without a locale uses the device default, so the decimal separator
            // follows that locale.
            repaymentStr = if (repayment.isFinite()) String.format("%.2f", repayment) else ""
            val repaymentAmt:TextView = findViewById(R.id.repaymentAmt)
            repaymentAmt.text = repaymentStr
        }
    }

    /**
     * Only the shown text changes here; mnth and yr, which a new request sends, are set only by
     * selectedDate.
     */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        val deductionMnthYear:TextView = findViewById(R.id.deductionMnthYear)
        deductionMnthYear.text = MONTHS[month] + " " + year
    }

        /**
         * Rejects a month earlier than the current one: an earlier year, or the current year with
         * a smaller zero-based month. The current month itself passes. Picking month 2 shows "Mar"
         * with the year, stores mnth 3 and selectedDate "year-2".
         */
        override fun selectedDate(month: Int, year: Int) {
            val c = Calendar.getInstance()
            val smonth = c[Calendar.MONTH]
            val syear = c[Calendar.YEAR]
            if(syear == year && month < smonth){
                Commonfunctions.custom_dialog_ok(this,Statusconstants.month_greater_msg)
            }else if(syear > year){
                Commonfunctions.custom_dialog_ok(this,Statusconstants.month_greater_msg)
            }else {
                val deductionMnthYear:TextView = findViewById(R.id.deductionMnthYear)
                deductionMnthYear.text = MONTHS[month] + " " + year
                mnth = month + 1
                yr = year
                selectedDate = year.toString() + "-" + month
            }
        }

        /**
         * The two lists run in parallel, so a spinner position indexes straight into the id list;
         * position 0 is the placeholder with id "-1".
         */
        private fun setadvnctypespinner(
            advncSpnrData: ArrayList<String>,
            advncSpnrId: ArrayList<String>
        ) {
            val advancetypeAdapter = ArrayAdapter(this, R.layout.custom_spinner, advncSpnrData)
            val advancetypeSpn:Spinner = findViewById(R.id.advancetype_spn)
            advancetypeSpn.adapter = advancetypeAdapter
            val advancetypeSpn1:Spinner = findViewById(R.id.advancetype_spn)
            // Starts on the placeholder, so a new request cannot be sent until the user picks a
            // real type.
            advancetypeSpn1.setSelection(0)
            val advancetypeSpn2:Spinner = findViewById(R.id.advancetype_spn)
            advancetypeSpn2.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Reads the spinner's selected position rather than the position argument and
                    // maps it to the id at that index.
                    advnc_type_id = advncSpnrId[findViewById<Spinner>(R.id.advancetype_spn).selectedItemPosition]
                    val selectedAdvncId:Spinner = findViewById(R.id.advancetype_spn)
                    selectedAdvncId.selectedItem
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }

    /**
     * Posts the company id with the API token header; the F_EMP_ADVNCTYPE tag identifies the
     * response when it returns.
     */
    private fun getAdvanceTypeList() {
        val headers: HashMap<String, String> = HashMap()
        headers["Content-Type"] = "application/json"
        headers["APIToken"] = token
        val jsonObject = JSONObject()
        jsonObject.put("CompanyID", company_data!!.companyID)
        Apimanager.post_method(
            this@AdvanceRequestActivity,
            null,
            ApiUrls.URL + ApiUrls.GET_ADVANCE_TYPE,
            jsonObject.toString(),
            Statusconstants.F_EMP_ADVNCTYPE,
            "Please wait...",
            headers
        )
    }
    fun advanceType_success(mMessage: String) {
        try {
            Log.e("advnctype_response", mMessage)
            var advanceTypeModel = EmpAdvanceTypeModel()
            val gson = Gson()
            advanceTypeModel = gson.fromJson(mMessage, EmpAdvanceTypeModel::class.java)
            val advncTypIdArrayList = ArrayList<String>()
            val advncType = ArrayList<String>()
            var i = 0
            // Builds names and ids in step, so entry i of each list describes the same advance
            // type.
            while (i < advanceTypeModel.advanceTypeList.size) {
                val advanceType: String = advanceTypeModel.advanceTypeList[i].advanceType
                val advanceTypeId: String = advanceTypeModel.advanceTypeList[i].ID
                advncType.add(i, advanceType)
                advncTypIdArrayList.add(i, advanceTypeId)
                i = i + 1
            }
            // Inserting at index 0 shifts every real type up by one, which matches the spinner
            // positions set in setadvnctypespinner.
            advncType.add(0, "Select Advance type")
            advncTypIdArrayList.add(0, "-1")
            setadvnctypespinner(advncType, advncTypIdArrayList)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun sendAdvaceRequest(mode: Int) {
        // Refreshes advanceAmtStr and noinstStr from the fields first, so the checks below see
        // current text and never a null.
        setRepaymentAmount()
        var advanceID = ""
        var advcnType = ""
        var remarks = ""
        var reject_reason = ""
        // These locals shadow the fields of the same names; in mode 0 they are copied from the
        // fields, otherwise from the reviewed request.
        var mnth = ""
        var yr = ""


        flag_mode = mode
        // A new request takes type, remarks and month from the form. Approve and reject reuse the
        // reviewed request's id, type, remarks and month, and send the reason field as
        // RejectComment instead.
        if(mode==0){
            advcnType = advnc_type_id
            val reason:EditText = findViewById(R.id.reason_txt)
            remarks = reason.text.toString().trim()
            mnth = this.mnth.toString().trim()
            yr = this.yr.toString().trim()
        }else{
            advanceID = this.empAdvance!!.id!!
            advcnType = this.empAdvance!!.advanceTypeID
            remarks = this.empAdvance!!.remarks
            val reason:EditText = findViewById(R.id.reason_txt)
            reject_reason = reason.text.toString().trim()
            mnth = this.empAdvance!!.monthNo.trim()
            yr = this.empAdvance!!.yearNO.trim()
        }

        // In mode 0 this is empty until a spinner item is chosen, and "-1" while the placeholder
        // item is chosen; neither is an advance type.
        if (advcnType != "" && advcnType != "-1") {
            // Checks run in a fixed order (amount, instalments, deduction month, then reason in
            // review mode) and stop at the first failure with its own dialog.
            if (advanceAmtStr!!.length == 0) {
                Commonfunctions.custom_dialog_ok(this,Statusconstants.advnc_amnt_msg)
            } else if (noinstStr!!.trim().isEmpty()) {
                Commonfunctions.custom_dialog_ok(this,Statusconstants.instlmnt_msg)
            } else if (findViewById<TextView>(R.id.deductionMnthYear).text.toString().isEmpty()) {
                Commonfunctions.custom_dialog_ok(this,Statusconstants.valid_mnth_msg)
            } else {
                if(mode!=0){
                    val reason:EditText = findViewById(R.id.reason_txt)
                    // The reason field must not be empty when approving or rejecting.
                    if(reason.text.toString().trim().isEmpty()){
                        Commonfunctions.custom_dialog_ok(this,Statusconstants.reasonRequired)
                        return
                    }
                }

                val headers: HashMap<String, String> = HashMap()
                headers["Content-Type"] = "application/json"
                headers["APIToken"] = token
                val jsonObjec = JSONObject()
                jsonObjec.put("CompanyID", company_data!!.companyID)
                jsonObjec.put("Username", login_user!!)
                jsonObjec.put("AdvanceID", advanceID)
                jsonObjec.put("EmployeeID", employee_login!!.employeeID)
                jsonObjec.put("AdvanceAmount", advanceAmtStr)
                jsonObjec.put("NoOfInstalment", noinstStr!!.trim())

                val repayment:TextView = findViewById(R.id.repaymentAmt)
                // The repayment is read from its view, so it may be empty when the quotient was
                // not finite.
                jsonObjec.put("RepaymentAmount", repayment.text.toString().trim())

                jsonObjec.put("AdvanceType", advcnType)
                jsonObjec.put("DeductionMonth", mnth)
                jsonObjec.put("DeductionYear", yr)
                jsonObjec.put("Remarks", remarks)
                jsonObjec.put("Mode", mode)
                jsonObjec.put("RejectComment", reject_reason)

                Log.e("applyadvnc_json",jsonObjec.toString())
                Apimanager.post_method(
                    this@AdvanceRequestActivity,
                    null,
                    ApiUrls.URL + ApiUrls.APPLY_ADVANCE,
                    jsonObjec.toString(),
                    Statusconstants.F_APPLY_ADVANCE,
                    "Please wait...",
                    headers
                )
            }
        } else {
            Commonfunctions.custom_dialog_ok(this,Statusconstants.advnc_type)
        }

    }

        /**
         * This is called with the response for F_APPLY_ADVANCE, only when ApiCallback found it a
         * success (ResponseCode 0, Message "success"); a failure gets ApiCallback's dialog instead.
         */
        fun advancerequest_success(mMessage: String) {
            try {
                Log.e("applyadvance_response", mMessage)
                // The server's message is read but not used in the dialog; the text depends only
                // on the source and the shared flag, and stays empty when that flag is neither
                // "101" nor "102".
                var msg = JSONObject(mMessage).optString("Message")
                val status = msg.trim()
                msg = ""
                if (fromActivity == Statusconstants.fromDashboard) {
                    msg = "Your request has been forwarded for approval."
                } else {
                    if(Statusconstants.approve_reject_flag == "101")
                        msg = Statusconstants.AdvancestatusUpdate
                    else if(Statusconstants.approve_reject_flag == "102")
                        msg = Statusconstants.AdvancestatusUpdateRej
                }
                Commonfunctions.custom_dialog_leave_request(this,msg,"advance")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

}

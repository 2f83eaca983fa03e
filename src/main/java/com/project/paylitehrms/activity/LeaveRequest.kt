/*
 * Runs one screen for two jobs, chosen by the sourceActivityTag extra: a new leave application
 * from the dashboard, or approving or rejecting a Myleave passed in from the request list. On the
 * dashboard path it chains three requests, subordinates, then leave balances shown in a horizontal
 * strip, then leave types shown in a spinner, and each step also starts the next when it fails.
 * Picking dates, a full or half day, or a leave type changes the on-screen fields, and the
 * TextWatchers and listeners then ask the server for the day count through setNoDay and getNod.
 * Both flows submit through sendRequest to one endpoint with mode 0, 101 or 102, along with any
 * attachment encoded in Base64. The mode is stored in the shared
 * Statusconstants.approve_reject_flag so that sendrequest_success can choose its message. Fields
 * such as fromdate, todate, leave_type, leave_FullorHalf and no_of_days carry state between the
 * watchers, the network replies and the submit button.
 */
package com.project.paylitehrms.activity

import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageDecoder
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.MimeTypeMap
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.project.paylitehrms.R
import com.project.paylitehrms.adapters.NewleavetypeAdapter
import com.project.paylitehrms.base.PayliteBaseClass
import com.project.paylitehrms.dialog.Imagedialog
import com.project.paylitehrms.model.EmpLeaveTypeModel
import com.project.paylitehrms.model.EmpSubordinatesModel
import com.project.paylitehrms.model.GetAllleavetypeModel
import com.project.paylitehrms.model.LreqLeaveBalanceModel
import com.project.paylitehrms.model.Myleave
import com.project.paylitehrms.model.NewLeavetypeModel
import com.project.paylitehrms.model.NodModel
import com.project.paylitehrms.model.OthrEmpImgModel
import com.project.paylitehrms.utils.Commonfunctions
import com.project.paylitehrms.utils.Statusconstants
import com.project.paylitehrms.websevices.ApiUrls
import com.project.paylitehrms.websevices.Apimanager

import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as the click listener for the date fields, buttons and links registered in listener(). Its
 * public *_success and *_failure methods take raw response text and either continue or finish each
 * request chain.
 */
class LeaveRequest : PayliteBaseClass(), View.OnClickListener {


    /**
     * Holds the sourceActivityTag extra. The value fromDashboard means a new application and
     * fromLeaveRequestList means approval of empleave, and most branches below compare against
     * these two values.
     */
    private var fromActivity: String? = null
    /**
     * Set only in the approval flow, from the employeeData extra, and null for a new application.
     * Code that reads it with !! runs only on approval paths such as getNod's else branch,
     * sendRequest with a nonzero mode, and txt_vw_img.
     */
    var empleave: Myleave? = null
    private var nlvlayoutManager: RecyclerView.LayoutManager? = null
    private var nleaveList: ArrayList<NewLeavetypeModel>? = null
    private var nleavetypeAdapter: NewleavetypeAdapter? = null
    /**
     * Leave type id sent to the server. It is taken from leave_list_id at the spinner position, or
     * from empleave.leaveTypeID in getNod when the spinner has no selection.
     */
    var leave_type = ""
    /**
     * Tells the date picker callback which field to fill. onClick sets it to false for the
     * from-date and to true for the to-date before it opens the picker.
     */
    private var setToDate = true
    /**
     * Both dates are dd/MM/yyyy text that setNoDay and getNod re-read from the TextViews. The
     * TextViews are therefore the source of truth and these fields mirror them.
     */
    private var todate = ""
    private var fromdate: String? = ""
    /**
     * Float copy of the day count, read only by the mode 0 zero check in sendRequest. no_of_days
     * holds the same count as text, and that text is what gets submitted.
     */
    private var nodays = 0f
    private var reason = ""
    /**
     * "F" for a full day or "H" for a half day, sent as HalfFull. The radio group changes it, and
     * in the approval flow it is preset from empleave.fullHalf.
     */
    private var leave_FullorHalf = "F"
    private var service_image_value = ""
    private var image_no = 0
    var cal: Calendar? = Calendar.getInstance()
    val myFormat = "dd/MM/yyyy"
    /**
     * Month number, year and month name of the application date. They are set only in the approval
     * flow when that date is non-empty, used by getOthersImage and passed on to
     * OthersOnLeaveActivity, and left empty otherwise.
     */
    var othr_month = ""
    var othr_yr = ""
    var othr_month_name = ""
    /**
     * Applicant's employee and company ids copied from empleave. On the dashboard path they stay
     * empty strings, yet btn_leave_balance still passes them on.
     */
    var emp_onleave_id = ""
    var emp_onleave_comp_id = ""
    var extension_tag: String = ""
    /**
     * Parallel lists filled by empleavetype_success. Entry i of leave_lst_type is the label at
     * spinner position i, and entry i of leave_list_id is the id for that label.
     */
    val leave_lst_type: ArrayList<String> = ArrayList()
    val leave_list_id: ArrayList<String> = ArrayList()
    /**
     * Day count as text, set from empleave.noOfDays or from getNod_success and cleared when
     * setNoDay finds a non-positive count. sendRequest submits it and, for modes 101 and 102,
     * refuses the text "0".
     */
    var no_of_days = ""
    /**
     * Last mode passed to sendRequest: 0, 101 or 102.
     */
    var flag_mode:Int=0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_leave_request)
        // Keeps the soft keyboard hidden when the screen opens, even though reason_txt is an
        // editable field.
        window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        init()
    }

    private fun init() {
        super.initview()
        // The extras bundle must exist or the !! throws. If the tag is missing, fromActivity is
        // null, which gives the application-details header and the submit layout.
        val bundle = intent!!.extras
        fromActivity = bundle!!.getString(Statusconstants.sourceActivityTag)
        val btn_back = findViewById<Button>(R.id.btn_back)
        btn_back.visibility = View.VISIBLE
        val txt_alertmsg = findViewById<TextView>(R.id.txt_alertmsg)
        txt_alertmsg.visibility = View.GONE
        val btncancel = findViewById<ImageButton>(R.id.btn_cancel)
        btncancel.visibility = View.GONE
        if ((fromActivity != null) && fromActivity!! == Statusconstants.fromDashboard) {
            val txt_header: TextView = findViewById(R.id.txt_header)
            txt_header.text = resources.getString(R.string.header_leave_request)
        } else {
            val txt_header: TextView = findViewById(R.id.txt_header)
            txt_header.text = resources.getString(R.string.header_applidetails)
        }
        // Approval layout: hides the leave type picker, the balance strip and the my_leaves link.
        // It shows the fixed leave type text, the approver and others-on-leave panels and the
        // reject button, and turns the send button into a green Approve.
        if (fromActivity == Statusconstants.fromLeaveRequestList) {
            findViewById<LinearLayout>(R.id.llleavetype).visibility = View.GONE
            findViewById<TextView>(R.id.my_leaves).visibility = View.GONE
            findViewById<TextView>(R.id.txt_emp_rsn).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llleavetype).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rrlvtype).visibility = View.GONE
            findViewById<TextView>(R.id.leavetype_txt).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rrApprove_Empname).visibility = (View.VISIBLE)
            findViewById<RelativeLayout>(R.id.rrOthersOnleave).visibility = (View.VISIBLE)
            findViewById<Button>(R.id.btn_reject).visibility = (View.VISIBLE)
            findViewById<Button>(R.id.btn_send).text ="Approve"
            findViewById<Button>(R.id.btn_send).background = ContextCompat.getDrawable(
                this@LeaveRequest,
                R.drawable.buttonshape_green_submit
            )

            // The employeeData extra must be a Myleave or the cast throws. It fills empleave, and
            // the block further down uses it to fill the read-only fields.
            empleave = intent.getParcelableExtra<Parcelable>(Statusconstants.employeeData) as Myleave
            // The view-image link appears only when the application carries non-blank image data,
            // which txt_vw_img later hands to Imagedialog.
            if (empleave!!.images.trim().isNotEmpty()) {
                findViewById<TextView>(R.id.txt_vw_img).visibility = View.VISIBLE
            }
            // Prefills the reason box with the applicant's reason. In approval the box text is
            // sent as RejectComment, so a box left unedited sends back the applicant's own reason.
            if (empleave!!.reason.isNotEmpty()) {
                findViewById<EditText>(R.id.reason_txt).setText(empleave!!.reason.trim())
            }

        } else {
            // A new application gets a Submit button and the attachment controls: the attach icon,
            // the attach row and the preview strip.
            findViewById<Button>(R.id.btn_send).text ="Submit"
            findViewById<ImageView>(R.id.btn_attach).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rlattachimg).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.hr_scrl_vw).visibility = View.VISIBLE
        }
        // These texts are set before listener() registers the TextWatchers, so filling
        // fromdate_txt and todate_txt here does not run setNoDay. no_of_days keeps the stored
        // value from the request.
        if (empleave != null) {
            findViewById<TextView>(R.id.emp_txt).text =
                empleave!!.employee.trim()
            findViewById<TextView>(R.id.emp_lv_date).text =
                "Applied on : " + empleave!!.applicationDate.trim()
            findViewById<TextView>(R.id.leavetype_txt).text =
                empleave!!.leaveType.trim()
            findViewById<TextView>(R.id.fromdate_txt).text =
                empleave!!.leaveFromDate.trim()
            findViewById<TextView>(R.id.todate_txt).text =
                empleave!!.leaveToDate.trim()
            findViewById<TextView>(R.id.nod_txt).text =
                "No of leave : " + empleave!!.noOfDays.trim() + " days"
            no_of_days = empleave!!.noOfDays.trim()
            emp_onleave_id = empleave!!.employeeID.trim()
            emp_onleave_comp_id = empleave!!.companyId.trim()
            // get  oleave's year and month
            val app_date = empleave!!.applicationDate
            if (app_date.length > 0) {
                // Splitting on '/' puts the month at index 1 and the year at index 2 for
                // dd/MM/yyyy text. A non-empty date with fewer than three parts would throw here.
                val app_date_arr = app_date.split("/").toTypedArray()
                othr_month = app_date_arr[1]
                othr_yr = app_date_arr[2]
                // getmonthFormat returns "" on a ParseException, so the header can show an empty
                // month name next to the year.
                othr_month_name = getmonthFormat(app_date)!!
                findViewById<TextView>(R.id.tv_othersleave).text =
                    "Others on leave ( " + othr_month_name + " , " + othr_yr + " )"
                getOthersImage()
            }
            // fullHalf is matched case-insensitively against "Full" and "Half", and any other
            // value keeps the default "F" with no radio button checked. The check happens before
            // the change listener exists, so it does not call getNod.
            if (empleave!!.fullHalf.equals("Full", ignoreCase = true)) {
                leave_FullorHalf = "F"
                findViewById<RadioGroup>(R.id.rg_leav).check(R.id.rd_fullleave)
            } else if (empleave!!.fullHalf.equals("Half", ignoreCase = true)) {
                leave_FullorHalf = "H"
                findViewById<RadioGroup>(R.id.rg_leav).check(R.id.rd_halfleave)
            }
            fromdate = empleave!!.leaveFromDate
            todate = empleave!!.leaveToDate

        } else {
            findViewById<TextView>(R.id.emp_txt).text = employee_login!!.employeeName
        }

        // Only the dashboard path starts the chain of subordinates, then balances, then leave
        // types. In approval the spinner stays empty, and getNod relies on that.
        if (fromActivity == Statusconstants.fromDashboard) {
            get_subordinate_list()
        }

        listener()

        // The attach row calls Commonfunctions.take_image. onActivityResult then handles the
        // gallery, camera or document result by its request code.
        findViewById<RelativeLayout>(R.id.rlattachimg).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                Commonfunctions.take_image(this@LeaveRequest)
            }
        })

    }

    /**
     * Parses dd/MM/yyyy text and formats only the full month name. For example, a month part of 03
     * gives the name of the third month in the device's default locale. Text that cannot be parsed
     * gives "".
     */
    open fun getmonthFormat(string_date: String?): String? {
        var monthName: String
        try {
            val currentdate = SimpleDateFormat("dd/MM/yyyy").parse(string_date)
            monthName = SimpleDateFormat("MMMM").format(currentdate)
        } catch (e: ParseException) {
            e.printStackTrace()
            monthName = ""
        }
        return monthName
    }

    /**
     * Wires both date watchers, the full/half radio group, the attachment clear button and the
     * clicks that go to onClick.
     */
    private fun listener() {
        findViewById<TextView>(R.id.fromdate_txt).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Any non-blank change to the from-date runs setNoDay, which checks the pair and may
            // ask the server for the count.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val fromDate = findViewById<TextView>(R.id.fromdate_txt).text.toString()
                if (fromDate.trim() != "") {
                    setNoDay()
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
        findViewById<TextView>(R.id.todate_txt).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // The to-date watcher skips blank text, so setNoDay clearing todate_txt to "" does not
            // call setNoDay again.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val todate = findViewById<TextView>(R.id.todate_txt).text.toString()
                if (todate.trim() != "") {
                    setNoDay()
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
        findViewById<Button>(R.id.btn_back).visibility = View.VISIBLE
        // Changing full/half asks the server again through getNod, since a half day changes the
        // count. getNod sends nothing until both dates and a leave type exist.
        findViewById<RadioGroup>(R.id.rg_leav).setOnCheckedChangeListener { radioGroup, i ->
            when (i) {
                R.id.rd_fullleave -> {
                    leave_FullorHalf = "F"
                }
                R.id.rd_halfleave -> {
                    leave_FullorHalf = "H"
                }
            }
            getNod()
        }
        // Resets the preview, the label and both attachment fields, so the next submit sends an
        // empty Document and extTag.
        findViewById<ImageButton>(R.id.btn_cancel).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                findViewById<TextView>(R.id.txt_alertmsg).visibility = (View.GONE)
                findViewById<ImageButton>(R.id.btn_cancel).visibility = (View.GONE)
                findViewById<ImageView>(R.id.img_slctd_image).setImageResource(0)
                findViewById<TextView>(R.id.tvattachdoc).text =
                    resources.getString(R.string.upload_attachment)
                service_image_value = ""
                extension_tag = ""
            }
        })
        // These views go through onClick, which routes by view id.
        findViewById<TextView>(R.id.fromdate_txt).setOnClickListener(this)
        findViewById<TextView>(R.id.todate_txt).setOnClickListener(this)
        findViewById<Button>(R.id.btn_send).setOnClickListener(this)
        findViewById<Button>(R.id.btn_reject).setOnClickListener(this)
        findViewById<TextView>(R.id.my_leaves).setOnClickListener(this)
        findViewById<TextView>(R.id.txt_vw_img).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rrOthersOnleave).setOnClickListener(this)
        findViewById<Button>(R.id.btn_leave_balance).setOnClickListener(this)
    }

    /**
     * Opens a DatePickerDialog whose earliest selectable day is the current system time, so past
     * dates cannot be picked.
     */
    private fun showCalender(selecteddate: String) {
        val currentDate = Calendar.getInstance()
        val cal = Calendar.getInstance()
        DatePickerDialog(
            (this), object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, day: Int) {
                    val newdate = Calendar.getInstance()
                    // Calendar.set(year, month, day). DatePicker months are zero-based like
                    // Calendar's, so monthOfYear passes straight through, and the time of day
                    // stays the current time.
                    newdate[year, monthOfYear] = day
                    val sdf = SimpleDateFormat(myFormat)
                    val datea = sdf.format(newdate.time)
                    println("date....." + datea)
                    // DateInView writes the chosen field, and that field's TextWatcher then runs
                    // setNoDay.
                    DateInView(setToDate, datea)
                }
            },
            0,
            0,
            0
        ).apply {
            datePicker.minDate = cal.getTimeInMillis() // set minimum date to current system date
            show()
        }
    }

    /**
     * Writes the date to todate_txt when toDate is true and to fromdate_txt otherwise, and mirrors
     * it into the matching field. The TextView write is what starts the recount.
     */
    private fun DateInView(toDate: Boolean, date: String) {
        SimpleDateFormat(myFormat, Locale.US)
        if (toDate) {
            findViewById<TextView>(R.id.todate_txt).text = date
            todate = date
        } else {
            findViewById<TextView>(R.id.fromdate_txt).text = date
            fromdate = date
        }
    }

    /**
     * Checks the date pair before getNod. Both dates must be non-empty and in the same year, and
     * the local count must be positive. A failed check clears the to-date and shows a dialog.
     */
    private fun setNoDay() {
        try {
            fromdate = findViewById<TextView>(R.id.fromdate_txt).text.toString().trim()
            todate = findViewById<TextView>(R.id.todate_txt).text.toString().trim()
            if (fromdate != null && fromdate != "" && todate != "") {
                val fromdate_arr = Commonfunctions.dateSpliter(fromdate!!)
                val todate_arr = Commonfunctions.dateSpliter(todate)
                // Compares element 2 of each dateSpliter result. For the dd/MM/yyyy text this
                // screen writes, that element is the year, so a range that crosses into another
                // year is refused.
                if (fromdate_arr!![2] == todate_arr!![2]) {
                    // The local count is differanceInDays(todate, fromdate) + 1. A helper result
                    // of 0 gives 1, while -3 gives -2, which fails the check below. A positive
                    // count goes on to getNod, and the server's reply then overwrites nodays and
                    // no_of_days.
                    nodays = (Commonfunctions.differanceInDays(
                        todate,
                        fromdate
                    ) + 1).toFloat()
                    if (nodays <= 0) {
                        Commonfunctions.custom_dialog_ok(this, Statusconstants.nodBePositive)
                        todate = ""
                        findViewById<TextView>(R.id.todate_txt).text = todate
                        findViewById<TextView>(R.id.nod_txt).text = ""
                        no_of_days = ""
                    } else getNod()
                } else {
                    todate = ""
                    findViewById<TextView>(R.id.todate_txt).text = ""
                    Commonfunctions.custom_dialog_ok(this, Statusconstants.differentYear)
                }
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }

    /**
     * First step of the dashboard chain. It sends only the logged-in employee's id, with the
     * APIToken header and the tag F_SUBORDINATES.
     */
    private fun get_subordinate_list() {
        val map: MutableMap<String, String> = HashMap()
        map["Content-Type"] = "application/json"
        map["APIToken"] = token
        val jsonObject = JSONObject()
        jsonObject.put("EmployeeID", employee_login!!.employeeID)
        Apimanager.post_method(
            this@LeaveRequest, null, ApiUrls.URL + ApiUrls.GET_EMP_SUBORDINATES,
            jsonObject.toString(),
            Statusconstants.F_SUBORDINATES, "Please wait...", map
        )
    }

    /**
     * Parses the reply as EmpSubordinatesModel and moves on to get_leavebalance.
     * getsubordinates_failure also calls get_leavebalance, so the chain goes on either way.
     */
    fun getsubordinates_success(mMessage: String) {
        try {
            Log.e("subordinates_response", mMessage)
            var ob = EmpSubordinatesModel()
            val gson = Gson()
            ob = gson.fromJson(mMessage, EmpSubordinatesModel::class.java)
            get_leavebalance()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Second step: asks GET_LEAVE_TYPE_NEW for the employee's balances in the company, tagged
     * F_LEAVE_BALANCE.
     */
    @Throws(JSONException::class)
    private fun get_leavebalance() {
        val map: MutableMap<String, String> = HashMap()
        map["Content-Type"] = "application/json"
        map["APIToken"] = token
        val jsonObject = JSONObject()
        jsonObject.put("CompanyID", company_data!!.companyID)
        jsonObject.put("EmployeeID", employee_login!!.employeeID)
        Apimanager.post_method(
            this@LeaveRequest, null, ApiUrls.URL + ApiUrls.GET_LEAVE_TYPE_NEW,
            jsonObject.toString(),
            Statusconstants.F_LEAVE_BALANCE, "Please wait...", map
        )
    }

    /**
     * Builds the horizontal balance strip from myLeaveBalances and then starts the leave-type
     * request. The strip setup sits inside a loop over the balances, so it runs only when there is
     * at least one balance. getEmployeeLeaveType follows whatever the count.
     */
    fun get_leavebalancesuccess(mMessage: String) {
        try {
            Log.e("lbalance_response", mMessage)
            var ob = LreqLeaveBalanceModel()
            val gson = Gson()
            ob = gson.fromJson(mMessage, LreqLeaveBalanceModel::class.java)
            for (i in ob.myLeaveBalances.indices) {
                nlvlayoutManager =
                    LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
                nleavetypeAdapter =
                    NewleavetypeAdapter(ob.myLeaveBalances, this, R.layout.leavetype_row)
                val rrviewType: RecyclerView = findViewById(R.id.rrlvtype)
                rrviewType.setHasFixedSize(true)
                findViewById<RecyclerView>(R.id.rrlvtype)?.layoutManager = nlvlayoutManager
                findViewById<RecyclerView>(R.id.rrlvtype)?.adapter = nleavetypeAdapter
            }
            getEmployeeLeaveType()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Third step: sends the company and employee ids to GET_LEAVE_TYPE, tagged F_EMP_LEAVETYPE.
     * Its reply fills the spinner.
     */
    @Throws(JSONException::class)
    private fun getEmployeeLeaveType() {
        val map: MutableMap<String, String> = HashMap()
        map["Content-Type"] = "application/json"
        map["APIToken"] = token
        val jsonObject = JSONObject()
        jsonObject.put("CompanyID", company_data!!.companyID)
        jsonObject.put("EmployeeID", employee_login!!.employeeID)
        Apimanager.post_method(
            this@LeaveRequest, null, ApiUrls.URL + ApiUrls.GET_LEAVE_TYPE,
            jsonObject.toString(),
            Statusconstants.F_EMP_LEAVETYPE, "Please wait...", map
        )
    }

    /**
     * Inserts each type's label and id at the same index, so one spinner position indexes both
     * lists, and then binds the spinner. The lists are fields and are not cleared here.
     */
    fun empleavetype_success(mMessage: String) {
        try {
            Log.e("leavetype_response", mMessage)
            var ob = EmpLeaveTypeModel()
            val gson = Gson()
            ob = gson.fromJson(mMessage, EmpLeaveTypeModel::class.java)
            for (i in ob.leaveTypeList.indices) {
                val type = ob.leaveTypeList.get(i).leaveType
                val id = ob.leaveTypeList.get(i).ID
                leave_lst_type.add(i, type)
                leave_list_id.add(i, id)
            }
            setleavtypespinner(leave_list_id, leave_lst_type)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Binds the labels to leavetype_spn. The parameters shadow the fields of the same names, and
     * empleavetype_success passes those same field lists.
     */
    private fun setleavtypespinner(leave_list_id: ArrayList<String>, leave_lst_type: ArrayList<String>) {
        val spinner_adp = ArrayAdapter(
            this,
            R.layout.custom_company_spinner, leave_lst_type
        )
        findViewById<Spinner>(R.id.leavetype_spn).adapter = spinner_adp
        findViewById<Spinner>(R.id.leavetype_spn).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // On each selection, leave_type becomes the id at the selected position, and the day
            // count is fetched again for the new type.
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                leave_type = leave_list_id[findViewById<Spinner>(R.id.leavetype_spn).selectedItemPosition]
                val ss_data = findViewById<Spinner>(R.id.leavetype_spn).selectedItem
                // Scrolls the balance strip to the same position, which assumes the balance and
                // leave type lists share an order; with no balances the strip has no layout
                // manager and is not scrolled.
                findViewById<RecyclerView>(R.id.rrlvtype).layoutManager?.scrollToPosition(i)
                getNod()
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }
    }

    /**
     * When the subordinates request fails, the balance step still runs.
     */
    @Throws(JSONException::class)
    fun getsubordinates_failure() {
        get_leavebalance()
    }

    /**
     * When the balance request fails, the leave types still load, so the spinner can be filled
     * with no balance strip.
     */
    @Throws(JSONException::class)
    fun getleavebalance_failure() {
        getEmployeeLeaveType()
    }

    /**
     * Hides the others-on-leave avatars with INVISIBLE, so the row keeps its space in the layout.
     */
    fun getempimg_failure() {
        findViewById<RelativeLayout>(R.id.rrOlvImg).visibility =
            (View.INVISIBLE)
    }

    /**
     * Asks NO_OF_DAYS for the server's count for the current dates, leave type and full/half
     * choice. The employee id is the logged-in one on the dashboard and the applicant's
     * employeeCode otherwise.
     */
    private fun getNod() {
        var emp_id_nm: String? = ""
        fromdate = findViewById<TextView>(R.id.fromdate_txt).text.toString().trim()
        todate = findViewById<TextView>(R.id.todate_txt).text.toString().trim()
        emp_id_nm = if (fromActivity == Statusconstants.fromDashboard) {
            employee_login!!.employeeID
        } else {
            empleave!!.employeeCode
        }
        // With no spinner selection, which is the approval flow since the spinner list is only
        // loaded from the dashboard, the request's own leave type id is used; a new application
        // whose types are not loaded yet has none, and no days are asked for.
        leave_type =
            if (findViewById<Spinner>(R.id.leavetype_spn).selectedItem != null) leave_list_id[findViewById<Spinner>(
                R.id.leavetype_spn
            ).selectedItemPosition] else empleave?.leaveTypeID ?: ""
        // A request goes out only when both dates and leave_type are non-empty. Otherwise nothing
        // is sent and nod_txt keeps its last text.
        if (fromdate != null && fromdate != "") {
            if (todate != "" && leave_type.length > 0) {
                val map: MutableMap<String, String> = HashMap()
                map["Content-Type"] = "application/json"
                map["APIToken"] = token
                val jsonObject = JSONObject()
                jsonObject.put("CompanyID", company_data!!.companyID)
                jsonObject.put("EmployeeID", emp_id_nm)
                jsonObject.put("LeaveType", leave_type)
                jsonObject.put("FromDate", fromdate)
                jsonObject.put("ToDate", todate)
                jsonObject.put("HalfFull", leave_FullorHalf)
                Apimanager.post_method(
                    this@LeaveRequest, null, ApiUrls.URL + ApiUrls.NO_OF_DAYS,
                    jsonObject.toString(),
                    Statusconstants.F_NO_OF_DAY, "Please wait...", map
                )
            }
        }
    }

    /**
     * Writes each entry's noOfLeaveDays into nod_txt, no_of_days and nodays. With several entries
     * the last one wins, and with none the previous values stay.
     */
    fun getNod_success(mMessage: String) {
        try {
            Log.e("nod_response", mMessage)
            var ob = NodModel()
            val gson = Gson()
            ob = gson.fromJson(mMessage, NodModel::class.java)
            val not_of_days: MutableList<Any> = ArrayList()
            val days: MutableList<Any> = ArrayList()
            for (i in ob.noofLeaveDaysList.indices) {
                var n_o_days = ob.noofLeaveDaysList[i].noOfLeaveDays
                findViewById<TextView>(R.id.nod_txt).text =
                    "No of leave :  " + n_o_days + " days"
                no_of_days = n_o_days
                nodays = n_o_days.toFloat()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * The year for the leave history is the from-date's year part once a from-date is chosen, and
     * the current year otherwise. leave_type may still be "" if no type was selected.
     */
    private fun getAlleLeaveType() {
        val year: String? = if (fromdate!!.isEmpty()) {
            Calendar.getInstance()[Calendar.YEAR].toString()
        } else {
            fromdate!!.split("/").toTypedArray()[2]
        }
        val map: MutableMap<String, String> = HashMap()
        map["Content-Type"] = "application/json"
        map["APIToken"] = token
        val jsonObject = JSONObject()
        jsonObject.put("EmployeeID", employee_login!!.employeeID)
        jsonObject.put("Year", year)
        jsonObject.put("LeaveType", leave_type)
        Apimanager.post_method(
            this@LeaveRequest, null, ApiUrls.URL + ApiUrls.GET_EMPLOYEE_LEAVE,
            jsonObject.toString(),
            Statusconstants.F_ALLLEAVE, "Please wait...", map
        )
    }

    /**
     * Uses the fileLocation of the last nameList entry as the URL, or "" when the list is empty.
     * It opens WebViewActivity titled with the spinner's selected label.
     */
    fun getAlleLeaveType_success(mMessage: String) {
        try {
            Log.e("allleave_response", mMessage)
            val gsonObj = Gson()
            var ob = GetAllleavetypeModel()
            var log_data = ""
            ob = gsonObj.fromJson(mMessage, GetAllleavetypeModel::class.java)
            for (i in ob.nameList.indices) {
                log_data = ob.nameList[i].fileLocation
            }
            startActivity(
                Intent(
                    this@LeaveRequest,
                    WebViewActivity::class.java
                ).putExtra("URL", log_data).putExtra("view", "leaverequest")
                    .putExtra("FILE_NAME", findViewById<Spinner>(R.id.leavetype_spn).selectedItem.toString())
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Asks for the first page, of size 10, of employees on leave in the application's month and
     * year. It sends the logged-in user as ApproverId and the applicant's company id.
     */
    private fun getOthersImage() {
        val map: MutableMap<String, String> = HashMap()
        map["Content-Type"] = "application/json"
        map["APIToken"] = token
        val jsonObject = JSONObject()
        jsonObject.put("Year", othr_yr)
        jsonObject.put("CompanyID", emp_onleave_comp_id)
        jsonObject.put("Month", othr_month)
        jsonObject.put("ApproverId", employee_login!!.employeeID)
        jsonObject.put("PageNo", 1)
        jsonObject.put("PageSize", 10)
        Apimanager.post_method(
            this@LeaveRequest, null, ApiUrls.URL + ApiUrls.EMP_LV_IMAGE,
            jsonObject.toString(),
            Statusconstants.F_EMPIMG, "Please wait...", map
        )
    }

    /**
     * Shows up to three avatars, filled from img_olv3 backwards, and hides unused slots. For
     * example, 5 images with numberOfRecords 12 put the first image in img_olv3, the second in
     * img_olv2 and the third in img_olv1, plus "+9". An empty list hides the row. Views set to
     * GONE here are not made visible again.
     */
    fun getOthersImage_success(mMessage: String) {
        try {
            Log.e("empimg_response", mMessage)
            var ob = OthrEmpImgModel()
            val gson = Gson()
            ob = gson.fromJson(mMessage, OthrEmpImgModel::class.java)
            val num_reocrd = ob.numberOfRecords
            if (ob.employeeImageList.size > 0) {
                for (i in ob.employeeImageList.indices) {
                    if (ob.employeeImageList.size > 3) {
                        val data0 = ob.employeeImageList[0].employeeImage
                        val data1 = ob.employeeImageList[1].employeeImage
                        val data2 = ob.employeeImageList[2].employeeImage
                        findViewById<SimpleDraweeView>(R.id.img_olv1).setImageURI(data2)
                        findViewById<SimpleDraweeView>(R.id.img_olv2).setImageURI(data1)
                        findViewById<SimpleDraweeView>(R.id.img_olv3).setImageURI(data0)
                        // The "+N" count uses numberOfRecords, the server's total, rather than the
                        // list size, because the list holds only one page.
                        findViewById<TextView>(R.id.tv_olv4).text =
                            "+" + (num_reocrd - 3).toString().trim()
                    } else if (ob.employeeImageList.size == 3) {
                        val data0 = ob.employeeImageList[0].employeeImage
                        val data1 = ob.employeeImageList[1].employeeImage
                        val data2 = ob.employeeImageList[2].employeeImage
                        findViewById<SimpleDraweeView>(R.id.img_olv1).setImageURI(data2)
                        findViewById<SimpleDraweeView>(R.id.img_olv2).setImageURI(data1)
                        findViewById<SimpleDraweeView>(R.id.img_olv3).setImageURI(data0)
                        findViewById<TextView>(R.id.tv_olv4).visibility = View.GONE
                    } else if (ob.employeeImageList.size == 2) {
                        val data0 = ob.employeeImageList[0].employeeImage
                        val data1 = ob.employeeImageList[1].employeeImage
                        findViewById<SimpleDraweeView>(R.id.img_olv3).setImageURI(data0)
                        findViewById<SimpleDraweeView>(R.id.img_olv2).setImageURI(data1)
                        findViewById<SimpleDraweeView>(R.id.img_olv1).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_olv4).visibility = View.GONE
                    } else {
                        if (ob.employeeImageList.size == 1) {
                            val data0 = ob.employeeImageList[0].employeeImage
                            findViewById<SimpleDraweeView>(R.id.img_olv3).setImageURI(data0)
                            findViewById<SimpleDraweeView>(R.id.img_olv2).visibility = View.GONE
                            findViewById<SimpleDraweeView>(R.id.img_olv1).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_olv4).visibility = View.GONE
                        }
                    }
                }
            } else {
                findViewById<RelativeLayout>(R.id.rrOlvImg).visibility =
                    View.INVISIBLE
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * One submit path for all three modes. Mode 0 uses the selected leave type and the reason box.
     * Modes 101 and 102 take the leave id, type and reason from empleave and send the box text as
     * RejectComment.
     */
    private fun sendRequest(mode: Int) {
        var emp_leave_id = ""
        var leave_type_id = ""
        flag_mode = mode
        var json_array = JSONArray()
        // Stores the mode in the shared Statusconstants.approve_reject_flag, which
        // sendrequest_success reads. onClick writes the same value again after this call returns.
        Statusconstants.approve_reject_flag = mode.toString()
        var reject_reason = ""
        if (mode == 0) {
            leave_type_id = leave_type
            reason = findViewById<EditText>(R.id.reason_txt).text.toString().trim { it <= ' ' }
        } else {
            emp_leave_id = empleave!!.leaveID
            leave_type_id = empleave!!.leaveTypeID
            reason = empleave!!.reason
            reject_reason =
                findViewById<EditText>(R.id.reason_txt).text.toString().trim { it <= ' ' }
        }
        // Checks run in order: from-date, to-date, then a zero nodays for mode 0 or a no_of_days
        // of "0" for the other modes, and only then an empty leave type. The first failing check
        // shows its dialog, and nothing is sent.
        if (fromdate!!.isEmpty()) {
            Commonfunctions.custom_dialog_ok(this, "Please select From date.")
        } else if (todate.isEmpty()) {
            Commonfunctions.custom_dialog_ok(this, "Please select To date.")
        } else if ((mode == 0) && (nodays == 0f)) {
            Commonfunctions.custom_dialog_ok(this, Statusconstants.nodCannotBeZero)
        } else {
            if ((mode != 0) && (no_of_days.trim() == "0")) {
                Commonfunctions.custom_dialog_ok(this, Statusconstants.nodCannotBeZero)
                return
            }
            if (leave_type_id == "") {
                Commonfunctions.custom_dialog_ok(this, Statusconstants.leavetype)
            } else {
                val map: MutableMap<String, String> = HashMap()
                map["Content-Type"] = "application/json"
                map["APIToken"] = token
                val jsonObject = JSONObject()
                jsonObject.put("CompanyID", company_data!!.companyID)
                jsonObject.put("Username", login_user)
                jsonObject.put("LeaveID", emp_leave_id)
                // EmployeeID is always the logged-in user. In approval that user is the approver,
                // and LeaveID identifies the applicant's request.
                jsonObject.put("EmployeeID", employee_login!!.employeeID)
                jsonObject.put("FromDate", fromdate)
                jsonObject.put("ToDate", todate)
                jsonObject.put("NoOfDays", no_of_days)
                jsonObject.put("LeaveTypeID", leave_type_id)
                jsonObject.put("Reason", reason)
                jsonObject.put("HalfFull", leave_FullorHalf)
                jsonObject.put("Mode", mode)
                jsonObject.put("RejectComment", reject_reason)
                // Holds the Base64 of the last picked attachment, or an empty string when nothing
                // was picked or the attachment was cleared with btn_cancel.
                jsonObject.put("Document", service_image_value)
                // "PNG" for gallery and camera images, otherwise the document's extension.
                jsonObject.put("extTag", extension_tag)
                Log.e("applyleave_json", jsonObject.toString())
                Apimanager.post_method(
                    this@LeaveRequest, null, ApiUrls.URL + ApiUrls.APPLY_LEAVE,
                    jsonObject.toString(),
                    Statusconstants.F_APPLY_LEAVE, "Please wait...", map
                )
            }
        }
    }

    /**
     * Chooses the confirmation text. Dashboard users always get the forwarded message, approvers
     * get the approve or reject text according to the shared flag, and anything else gets an empty
     * message. The dialog shows msg, not the server's Message field.
     */
    fun sendrequest_success(mMessage: String) {
        try {
            Log.e("applyleave_response", mMessage)
            var json_msg = ""
            json_msg = JSONObject(mMessage).optString("Message")
            json_msg.trim()
            var msg = ""
            msg = if (fromActivity == Statusconstants.fromDashboard) {
                "Your request has been forwarded for approval."
            } else if (Statusconstants.approve_reject_flag== "101") {
                Statusconstants.LeavestatusUpdate
            } else if (Statusconstants.approve_reject_flag == "102") {
                Statusconstants.LeavestatusUpdateRej
            } else {
                ""
            }
            Commonfunctions.custom_dialog_leave_request(this@LeaveRequest, msg, "leave")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Handles the three attachment sources by request code. Each success shows a preview, the
     * alert text and the clear button, and stores Base64 in service_image_value along with its
     * extTag. Any exception shows img_msg as a toast, and values set before the failure, such as
     * extension_tag "PNG", keep their new contents.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            if (requestCode == Statusconstants.RESULT_LOAD_IMG_GALLERY && resultCode == RESULT_OK) {
                val filePath = data!!.data
                // The label is the text after the last '/' in the URI path. A path with no '/'
                // leaves the label unchanged.
                if (filePath!!.path!!.trim().lastIndexOf('/') != -1) {
                    val path = filePath.path!!.trim().substring(
                        filePath.path!!.trim().lastIndexOf('/') + 1
                    )
                    findViewById<TextView>(R.id.tvattachdoc).text = path.trim()
                }
                extension_tag = "PNG"
                // ImageDecoder exists only from API 28 (P), so older devices decode the image
                // through MediaStore.Images.Media.getBitmap instead.
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    val bitmap = MediaStore.Images.Media.getBitmap(
                        contentResolver,
                        filePath
                    )
                    findViewById<ImageView>(R.id.img_slctd_image).setImageBitmap(
                        Commonfunctions.resize_to_imageview(
                            bitmap!!,
                            findViewById(R.id.img_slctd_image)
                        )
                    )
                    findViewById<TextView>(R.id.txt_alertmsg).visibility =
                        View.VISIBLE
                    findViewById<ImageButton>(R.id.btn_cancel).visibility =
                        View.VISIBLE
                    val strbase64 = Commonfunctions.compressImage_2mb(bitmap)
                    service_image_value = strbase64!!
                } else {
                    val source = ImageDecoder.createSource(contentResolver, filePath)
                    val bitmap = ImageDecoder.decodeBitmap(source)

                    findViewById<ImageView>(R.id.img_slctd_image).setImageBitmap(
                        Commonfunctions.resize_to_imageview(
                            bitmap,
                            findViewById(R.id.img_slctd_image)
                        )
                    )
                    findViewById<TextView>(R.id.txt_alertmsg).visibility =
                        View.VISIBLE
                    findViewById<ImageButton>(R.id.btn_cancel).visibility =
                        View.VISIBLE
                    val strbase64 = Commonfunctions.compressImage_2mb(bitmap)
                    service_image_value = strbase64!!
                }
            } else if (requestCode == Statusconstants.RESULT_LOAD_IMG_CAMERA && resultCode == RESULT_OK) {
                extension_tag = "PNG"
                // The camera bitmap comes from the result's "data" extra, and the label is fixed
                // to "image.png".
                val bitmap = data!!.extras!!["data"] as Bitmap?
                findViewById<ImageView>(R.id.img_slctd_image).setImageBitmap(
                    Commonfunctions.resize_to_imageview(
                        bitmap!!,
                        findViewById(R.id.img_slctd_image)
                    )
                )
                findViewById<TextView>(R.id.txt_alertmsg).visibility = View.VISIBLE
                findViewById<ImageButton>(R.id.btn_cancel).visibility =
                    View.VISIBLE
                val strbase64 = Commonfunctions.compressImage_2mb(bitmap)
                service_image_value = strbase64!!
                findViewById<TextView>(R.id.tvattachdoc).text = "image.png"
            } else if (requestCode == Statusconstants.REQUEST_CODE_DOC && resultCode == RESULT_OK) {
                val dataFile = data!!.data
                var temp_path = ""
                val uri_data = dataFile.toString()
                // Any document URI whose text contains "download" is refused with the
                // file_selection dialog. Nothing is stored, so the previous attachment stays in
                // place.
                if (uri_data.contains("download")) {
                    Commonfunctions.custom_dialog_ok(this, Statusconstants.file_selection)
                } else {
                    if (dataFile!!.path!!.trim().lastIndexOf('/') != -1) {
                        temp_path = dataFile.path.toString().trim().substring(
                            dataFile.path!!.trim().lastIndexOf('/') + 1
                        )
                        findViewById<TextView>(R.id.tvattachdoc).text = temp_path.trim()
                    }
                    val file = File(dataFile.path)
                    // The provider's MIME type names the extension; without one, the file name's.
                    extension_tag = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(dataFile))
                        ?: MimeTypeMap.getFileExtensionFromUrl(dataFile.toString())
                    val inputStream =
                        contentResolver.openInputStream(dataFile)
                    // readBytes loads the whole stream into memory, so the full file is encoded.
                    // NO_WRAP gives Base64 without line breaks.
                    val bytes = inputStream!!.readBytes()
                    inputStream.read(bytes, 0, bytes.size)
                    inputStream.close()

                    service_image_value = Base64.encodeToString(bytes, Base64.NO_WRAP)

                    println("selected file...." + dataFile.path + "...." + extension_tag)
                    // Documents get a generic icon instead of a preview.
                    findViewById<ImageView>(R.id.img_slctd_image).setImageDrawable(
                        ContextCompat.getDrawable(this, R.drawable.ic_documents)
                    )
                    findViewById<TextView>(R.id.txt_alertmsg).visibility =
                        View.VISIBLE
                    findViewById<ImageButton>(R.id.btn_cancel).visibility =
                        View.VISIBLE
                }
            }
        } catch (ae: Exception) {
            Toast.makeText(this, Statusconstants.img_msg, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The from-date field opens the picker for the from-date. The to-date field needs a from-date
     * first, and without one it shows the choose_date dialog.
     */
    public override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.fromdate_txt -> {
                setToDate = false
                showCalender(findViewById<TextView>(R.id.fromdate_txt).text.toString().trim { it <= ' ' })
            }
            R.id.todate_txt -> {
                setToDate = true
                if (findViewById<TextView>(R.id.fromdate_txt).text.toString().trim().isNotEmpty()) {
                    if (findViewById<TextView>(R.id.todate_txt).text.toString().trim().isNotEmpty())
                        showCalender(findViewById<TextView>(R.id.todate_txt).text.toString().trim())
                    else
                        showCalender(findViewById<TextView>(R.id.fromdate_txt).text.toString().trim())
                } else {
                    Commonfunctions.custom_dialog_ok(this, Statusconstants.choose_date)
                }
            }
            // Maps the source to a mode: dashboard sends 0 and the request list sends 101. Any
            // other source does nothing.
            R.id.btn_send -> {
                if (fromActivity == Statusconstants.fromDashboard) {
                    sendRequest(0)
                    Statusconstants.approve_reject_flag = "0"
                }else{
                    if (fromActivity == Statusconstants.fromLeaveRequestList) {
                        sendRequest(101)
                        Statusconstants.approve_reject_flag = "101"
                    }
                }

            }
            // Sends mode 102. The reject button is made visible only in the approval flow.
            R.id.btn_reject -> {
                sendRequest(102)
                Statusconstants.approve_reject_flag = "102"
            }
            // Opens the leave history for the selected type. This link is hidden in the approval
            // flow.
            R.id.my_leaves -> getAlleLeaveType()

            // Shows the applicant's image data in Imagedialog with a transparent window
            // background. The dialog cannot be cancelled by back or outside touches and is
            // stretched to fill the screen once shown.
            R.id.txt_vw_img -> {
                var image_data = empleave!!.images.trim()
                val customDialog_image = Imagedialog(this@LeaveRequest,image_data)
                customDialog_image.setCancelable(false)
                val window = customDialog_image.window
                window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                customDialog_image.show()
                customDialog_image.window!!.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
            // Opens the full others-on-leave list for the same month and year shown in the panel
            // header.
            R.id.rrOthersOnleave -> {
                val intent = Intent(this@LeaveRequest, OthersOnLeaveActivity::class.java)
                intent.putExtra(Statusconstants.INTENT_OTHERS_LV_YEAR, othr_yr)
                intent.putExtra(Statusconstants.INTENT_OTHERS_LV_MONTH, othr_month)
                intent.putExtra(Statusconstants.INTENT_OTHERS_MONTH_NM, othr_month_name)
                startActivity(intent)
            }
            // Opens LeaveBalanceActivity for the applicant's ids. From the dashboard both ids are
            // empty strings.
            R.id.btn_leave_balance -> {
                val intent = Intent(this@LeaveRequest, LeaveBalanceActivity::class.java)
                intent.putExtra(Statusconstants.sourceActivityTag, Statusconstants.fromLeaveRequest)
                intent.putExtra(Statusconstants.INTENT_LEAVE_EMPLOYEEID, emp_onleave_id)
                intent.putExtra(Statusconstants.INTENT_LEAVE_COMPID, emp_onleave_comp_id)

                startActivity(intent)
            }
            else -> {
            }
        }
    }
}

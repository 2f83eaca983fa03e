/*
 * Shows an employee's leave balance for each leave type in a horizontal list. When a type is
 * picked, it fills a card with that type's colour, used days, entitlement and year range, and
 * animates a progress bar. init takes the employee and company IDs from the intent extras or from
 * the logged-in session, wires the RecyclerView to the shared lvtypeListModel list, and posts the
 * leave type request. get_leavetype_success fills that list. set_selected_Leave_type stores the
 * chosen type ID that the button needs before it can request that type's files.
 * get_emp_leave_success then opens a web view for each returned file.
 */
package com.project.paylitehrms.activity

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.project.paylitehrms.R
import com.project.paylitehrms.adapters.LeaveTypeListAdapter
import com.project.paylitehrms.base.PayliteBaseClass
import com.project.paylitehrms.model.EmployeeLeaveNameListModel
import com.project.paylitehrms.model.LeaveTypeListModel
import com.project.paylitehrms.utils.Commonfunctions
import com.project.paylitehrms.utils.Statusconstants
import com.project.paylitehrms.websevices.ApiUrls
import com.project.paylitehrms.websevices.Apimanager

import java.lang.reflect.Type
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

class LeaveBalanceActivity : PayliteBaseClass() {
    /**
     * Holds the same list instance the adapter was built with, so rows appended here appear after
     * notifyDataSetChanged. It is created in init before any request is sent.
     */
    private var lvtypeListModel: ArrayList<LeaveTypeListModel>? = null
    private var leavelistlayoutManager: RecyclerView.LayoutManager? = null
    private var leavetypeListAdapter: LeaveTypeListAdapter? = null
    private var rv_leavelist: RecyclerView? = null
    var progReward: ProgressBar? = null
    var mHandler: Handler =
        Handler() //Handler for posting progress updates to the UI thread
    /**
     * "na" means no leave type has been picked yet. set_selected_Leave_type replaces it, and the
     * button checks for it before requesting files.
     */
    var mySpinner_l_type_id: String = "na"
    @Volatile private var progressRun = 0 // the latest progresscount call; older loops stop
    private var empid: String? = null
    private var compid: String? = null
    private var fromActivity: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_leave_balance)
        init()
        performclick()
    }

    /**
     * Each call takes a new run number, and its loop keeps going only while that number is still
     * the latest. Starting a second animation therefore stops the first at its next check.
     * mProgressStatus is local, so each thread counts from zero.
     */
    private fun progresscount(taken_amt: String, color:String, entitlement: String) {

        var mProgressStatus = 0
        val run = ++progressRun
        //The code written in run() method on the new Thread will
        //run on background and the code written within post method
        //on the mHandler run on UI along with the new Thread.
        Thread(Runnable {
            // Share of entitlement used, as a percentage: taken "3" of entitlement "12" gives
            // 25.0. It is capped at 100, so days taken of an entitlement of "0" fill the bar
            // (0 of 0 gives NaN and no step); a non-numeric string throws on this background thread.
            val presentage= ((taken_amt.toFloat()) / (entitlement.toFloat()) * 100).coerceAtMost(100f)
            // The loop runs about presentage+1 times, each sleeping 50 ms, so 25% takes roughly
            // 1.3 s, and stops once another type is selected. Every post sets the same final value
            // rather than mProgressStatus, so the bar jumps to its end value at once and later
            // posts repeat it.
            while (mProgressStatus <= presentage && run == progressRun) {
                mProgressStatus++
                mHandler.post(Runnable {
                    progReward!!.progress = (presentage).toInt()
                    // Color.parseColor throws on a colour string it can't read, and the exception
                    // is raised on the UI thread inside this posted block.
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        progReward!!.progressTintList =
                            ColorStateList.valueOf(Color.parseColor(color))
                    }else{
                        // Below Lollipop the colour goes onto the progress layer of the bar's
                        // drawable. That only works when the drawable is a LayerDrawable.
                        val progressDrawable= progReward!!.progressDrawable
                        with(progressDrawable as? LayerDrawable) {
                            val d: Drawable? = this?. findDrawableByLayerId(android.R.id. progress);
                            if (Build. VERSION.SDK_INT >= Build. VERSION_CODES.Q) {
                                d!! . colorFilter = BlendModeColorFilter(Color.parseColor(color), BlendMode.SRC_ATOP)
                            } else if (d != null) {
                                d!!.
                                setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
                            }
                        }
                    }
                })
                // An interrupt only prints the stack trace, and the loop carries on with its next
                // step.
                try {
                    //sleep 50 milliseconds between progress steps
                    Thread.sleep(50)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }).start()
    }


    /**
     * Sends the company and employee IDs as a JSON body with the API token header. The reply comes
     * back as text to get_leavetype_success.
     */
    private fun get_leave_type(emp_id: String, company_id: String) {
        val headerMap: MutableMap<String, String> = HashMap()
        headerMap["Content-Type"] = "application/json"
        headerMap["APIToken"] = token
        val params = JSONObject()
        params.put("CompanyID", company_id)
        params.put("EmployeeID", emp_id)
        Apimanager.post_method(
            this, null,
            ApiUrls.URL + ApiUrls.GET_LEAVE_TYPE_NEW, params.toString(), Statusconstants.LEAVE_TPYE,
            "Please wait...", headerMap
        )
    }

    /**
     * getInt and getJSONArray throw JSONException when their key is missing, and that is caught
     * here, so nothing is added. Because the array is read before the success check, a reply
     * without MyLeaveBalances also ends in the catch.
     */
    fun get_leavetype_success(mMessage: String) {
        try {
            Log.e("get_leavetype_response", mMessage)
            val jobj = JSONObject(mMessage)
            // The integer code is turned into a string so it can be compared with "0". A code of 0
            // together with the message "Success" in any letter case counts as success.
            val responsecode = jobj.getInt("ResponseCode").toString().trim { it <= ' ' }
            val message = jobj.optString("Message").trim { it <= ' ' }
            val leave_type_data = jobj.getJSONArray("MyLeaveBalances")
            if (responsecode.equals("0", ignoreCase = true) && message.equals(
                    "Success",
                    ignoreCase = true
                )
            ) {
                // Each row is read with optString, so a missing field does not throw. Rows are
                // appended to whatever the list already holds, and an empty array leaves the list
                // and adapter untouched.
                if (leave_type_data.length() > 0) {
                    for (i in 0 until leave_type_data.length()) {
                        val leavetypeModel = LeaveTypeListModel()
                        val leaveObj1 = leave_type_data.getJSONObject(i)
                        leavetypeModel.ID = leaveObj1.optString("ID")
                        leavetypeModel.leaveType= leaveObj1.optString("LeaveType")
                        leavetypeModel.colorCode= leaveObj1.optString("ColorCode")
                        leavetypeModel.entitlement= leaveObj1.optString("Entitlement")
                        leavetypeModel.taken= leaveObj1.optString("Taken")
                        leavetypeModel.balance= leaveObj1.optString("Balance")
                        leavetypeModel.year= leaveObj1.optString("Year")
                        lvtypeListModel!!.add(leavetypeModel)
                    }
                    leavetypeListAdapter!!.notifyDataSetChanged()
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun init() {
        super.initview()
        findViewById<Button>(R.id.btn_back).visibility = View.VISIBLE
        findViewById<TextView>(R.id.txt_header).text = Statusconstants.Leave_bal
        // The activity must be started with extras: extras!! throws when there are none.
        fromActivity = intent.extras!!.getString(Statusconstants.sourceActivityTag)
        // When opened from the leave request screen, the IDs passed in the intent are used.
        // Otherwise the logged-in employee and company are used.
        if (fromActivity == Statusconstants.fromLeaveRequest) {
            empid = intent.extras!!.getString(Statusconstants.INTENT_LEAVE_EMPLOYEEID)
            compid = intent.extras!!.getString(Statusconstants.INTENT_LEAVE_COMPID)
        } else {
            empid = employee_login!!.employeeID
            compid = company_data!!.companyID
        }
        // The label and card stay hidden until a leave type is selected.
        findViewById<TextView>(R.id.txt_selecte_leave_type).visibility = View.INVISIBLE
        findViewById<CardView>(R.id.card_view2).visibility = View.INVISIBLE
        progReward = findViewById(R.id.pb_bar)
        rv_leavelist = findViewById(R.id.rv_leavelist)
        lvtypeListModel = ArrayList()
        leavelistlayoutManager = LinearLayoutManager(
            this, LinearLayoutManager.HORIZONTAL,
            false
        )
        // The adapter is given the same list object, so it shows the rows appended later by
        // get_leavetype_success.
        leavetypeListAdapter = LeaveTypeListAdapter(lvtypeListModel!!,this, R.layout.leavebal_leavetype_row,
            this)
        rv_leavelist?.layoutManager = leavelistlayoutManager
        rv_leavelist?.adapter = leavetypeListAdapter
        // Throws when the chosen source left either ID null, for example when the leave request
        // extras lacked them.
        get_leave_type(empid!!, compid!!)
    }

    /**
     * Wires the generate button, which only works after set_selected_Leave_type has replaced the
     * "na" marker.
     */
    private fun performclick() {
        findViewById<Button>(R.id.btn_gnrt_leave_bal)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The year comes from the device calendar at the moment of the click, not from
                    // the selected type's year field.
                    val c = Calendar.getInstance()
                    val year = c[Calendar.YEAR]
                    //check validation for leave type
                    if (mySpinner_l_type_id != "na") {
                        get_emp_leave(
                            employee_login!!.employeeID,
                            mySpinner_l_type_id,
                            year.toString()
                        )
                    } else {
                        Commonfunctions.custom_dialog_ok(
                            this@LeaveBalanceActivity,
                            Statusconstants.valid_leave_type
                        )
                    }
                }
            })
    }


    /**
     * Sends the employee ID, year and leave type ID as JSON with the token header. The reply goes
     * to get_emp_leave_success.
     */
    private fun get_emp_leave(emp_id: String, lv_type_id: String, year: String) {
        val headerMap: MutableMap<String, String> = HashMap()
        headerMap["Content-Type"] = "application/json"
        headerMap["APIToken"] = token
        val params = JSONObject()
        params.put("EmployeeID", emp_id)
        params.put("Year", year)
        params.put("LeaveType", lv_type_id)
        Apimanager.post_method(
            this, null,
            ApiUrls.URL + ApiUrls.GET_EMPLOYEE_LEAVE, params.toString(), Statusconstants.EMPLOYEE_LEAVE,
            "Please wait...", headerMap
        )
    }

    /**
     * As with the leave type reply, a missing ResponseCode or NameList throws JSONException, which
     * is caught and printed. Only JSONException is caught, so a Gson parse failure is not handled
     * here.
     */
    fun get_emp_leave_success(mMessage: String) {
        try {
            Log.e("get_leavetype_response", mMessage)
            val jobj = JSONObject(mMessage)
            val responsecode = jobj.getInt("ResponseCode").toString().trim { it <= ' ' }
            val message = jobj.optString("Message").trim { it <= ' ' }
            val leave_type_data = jobj.getJSONArray("NameList")
            if (responsecode.equals("0", ignoreCase = true) && message.equals(
                    "Success",
                    ignoreCase = true
                )
            ) {
                val gson = Gson()
                val listType: Type =
                    object : TypeToken<List<EmployeeLeaveNameListModel?>?>() {}.type
                // Gson builds the list from the NameList array's JSON text. Each entry's
                // fileLocation becomes a web view URL.
                val lvnameListModel = gson.fromJson<Any>(
                    leave_type_data.toString(),
                    listType
                ) as ArrayList<EmployeeLeaveNameListModel>
                // One WebViewActivity is started per entry, so three entries stack three screens
                // and an empty list opens none. Each screen gets the selected leave name as its
                // file name.
                for (a in 0 until lvnameListModel.size) {
                    startActivity(Intent(this, WebViewActivity::class.java).putExtra("URL", lvnameListModel[a].fileLocation).putExtra("view", "leaverequest")
                        .putExtra("FILE_NAME", findViewById<TextView>(R.id.txt_selecte_leave_type).text.toString()))
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the chosen type's details and starts the bar animation. taken_amt and entitlement must
     * be numeric strings, and colourCode must be a colour string Color.parseColor accepts.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    fun set_selected_Leave_type(leave_name: String, leave_id: String, colourCode:String, entitlement: String, taken_amt:String, balance_amt:String, year:String) {
        mySpinner_l_type_id = leave_id
        findViewById<CardView>(R.id.card_view2).visibility = View.VISIBLE
        findViewById<TextView>(R.id.txt_selecte_leave_type).visibility = View.VISIBLE
        findViewById<TextView>(R.id.txt_selecte_leave_type).setText(leave_name)
        // background!! throws if the label has no background drawable. The filter tints the
        // existing background with the type's colour.
        val bkg=findViewById<TextView>(R.id.txt_selecte_leave_type).background!!
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            bkg.colorFilter =
                BlendModeColorFilter(Color.parseColor(colourCode), BlendMode.SRC_ATOP)
        }else{
            bkg.setColorFilter(Color.parseColor(colourCode), PorterDuff.Mode.SRC_ATOP)
        }

        // A taken value of "2.5" shows "Used" with 2.5 beside it. "0" hides the number and the
        // used label and shows the no-balance text instead.
        if(taken_amt.toFloat()>0)
        {
            findViewById<TextView>(R.id.txt_head1).setText("Used")
            findViewById<TextView>(R.id.txt_head1).visibility = View.VISIBLE
            findViewById<TextView>(R.id.progressBarinsideText).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_head1).visibility = View.VISIBLE
            findViewById<TextView>(R.id.progressBarinsideText).setText(taken_amt)
        }
        else{
            findViewById<TextView>(R.id.txt_head1).visibility = View.VISIBLE
            findViewById<TextView>(R.id.progressBarinsideText).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.txt_used).visibility=View.INVISIBLE
            findViewById<TextView>(R.id.txt_head1).setText(Statusconstants.no_leave_bal)
        }
        // An entitlement of "12" shows "Total Entitlement 12 Days". The range always covers 1
        // January to 31 December of the given year.
        findViewById<TextView>(R.id.txt_entitlement).setText("Total Entitlement "+entitlement+" Days")
        findViewById<TextView>(R.id.txt_date_range).setText("01 Jan "+year+" - 31 Dec "+year)

        // Both panels use the same two colours, light grey and the type's colour, in mirrored
        // directions. The type's colour therefore sits at the outer edge of the left panel and at
        // the inner edge of the right panel.
        val colors = intArrayOf(Color.parseColor("#F5F5F5"), Color.parseColor(colourCode))
        val gdLeft = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            colors
        )
        gdLeft.cornerRadius = 0f
        findViewById<LinearLayout>(R.id.ll_total_taken_left).foreground = gdLeft

        val gdRight = GradientDrawable(
            GradientDrawable.Orientation.RIGHT_LEFT,
            colors
        )
        gdRight.cornerRadius = 0f
        findViewById<LinearLayout>(R.id.ll_total_taken_right).foreground = gdRight
        // Started last, once the colour and texts are set; each selection starts a new thread,
        // which ends the loop of the one before.
        progresscount(taken_amt,colourCode, entitlement)
    }
}

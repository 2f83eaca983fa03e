/*
 * Shows the logged-in employee's outstanding advances as of today, in a ViewPager with a tab
 * indicator. onCreate first runs init to format today's date, then lstnr to copy the company and
 * employee IDs from the base class, and then posts the request with the base class token as a
 * header. get_outstanding_adv_success parses the reply into models and binds them to the pager,
 * while onfailure swaps the pager and tabs for a message.
 */
package com.project.paylitehrms.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.facebook.drawee.backends.pipeline.Fresco
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.project.paylitehrms.R
import com.project.paylitehrms.adapters.OutStandingAdvancePagerAdapter
import com.project.paylitehrms.base.PayliteBaseClass
import com.project.paylitehrms.model.AdvanceOutsatandingModel
import com.project.paylitehrms.utils.Statusconstants
import com.project.paylitehrms.websevices.ApiUrls
import com.project.paylitehrms.websevices.Apimanager

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

class AdvanceOutstandingActivity : PayliteBaseClass() {
    private var outStandingAdvAdapter: OutStandingAdvancePagerAdapter? = null
    val myFormat = "dd/MM/yyyy"
    /**
     * The calendar is captured when the instance is created, so AsOnDate is the creation date.
     */
    var to_cal = Calendar.getInstance()
    var current_dt = ""
    var req_dat = ""
    var comp_id = ""
    var emp_id = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fresco is initialized before setContentView, so it is ready before the layout inflates.
        Fresco.initialize(this)
        setContentView(R.layout.activity_advance_outstanding)
        init()
        lstnr()
        // This must run after init and lstnr. Otherwise current_dt, comp_id and emp_id would still
        // be empty strings.
        get_outstanding_adv_details(comp_id, emp_id, current_dt)
    }

    private fun lstnr() {
        // `!!` throws if the base class has not loaded company_data or employee_login.
        comp_id = company_data!!.companyID
        emp_id = employee_login!!.employeeID
    }

    private fun get_outstanding_adv_details(comp_id: String, emp_id: String, current_dt: String) {
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/json"
        headers["APIToken"] = token
        val parameters = JSONObject()
        parameters.put("CompanyID", comp_id)
        parameters.put("EmployeeID", emp_id)
        parameters.put("AsOnDate", current_dt)

        // The endpoint path is appended to the server URL resolved at account lookup.
        Apimanager.post_method(this, null, ApiUrls.URL + ApiUrls.GET_OUTSTANDING_ADVANCE, parameters.toString(), Statusconstants.GET_OUTSTANDING_ADVANCE, "Please wait...", headers)
    }

    fun get_outstanding_adv_success(mMessage: String) {

        try {
            Log.e("get_leavetype_response", mMessage)
            val jsonObject = JSONObject(mMessage)
            // getInt and getJSONArray throw JSONException when their key is missing, and both run
            // before the success check. A reply without AdvanceDetails therefore lands in the
            // catch and nothing on screen changes.
            val response_code = jsonObject.getInt("ResponseCode").toString()
            val msg = jsonObject.optString("Message")
            val jsonArray = jsonObject.getJSONArray("AdvanceDetails")

            // Only ResponseCode 0 with Message "Success" binds data. Any other combination leaves
            // the screen as it is.
            if (response_code.trim().equals("0", ignoreCase = true) && msg.trim().equals("Success", ignoreCase = true)) {

                val gson = Gson()
                val listType = object : TypeToken<List<AdvanceOutsatandingModel?>?>() {}.type
                val outstanding_adv_list_list: ArrayList<AdvanceOutsatandingModel> = gson.fromJson(jsonArray.toString(), listType)
                println("outstanding_adv_list_list size.... " + outstanding_adv_list_list.size)
                outStandingAdvAdapter = OutStandingAdvancePagerAdapter(this, outstanding_adv_list_list)
                findViewById<ViewPager>(R.id.viewPager).adapter = outStandingAdvAdapter
                // Passing true makes the tabs rebuild whenever the pager's adapter data changes.
                findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager), true)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    private fun init() {
        super.initview()
        findViewById<Button>(R.id.btn_back).setVisibility(View.VISIBLE)

        findViewById<TextView>(R.id.txt_header).text = "Outstanding Advances"

        //get today's day/date
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        // Locale.US keeps the dd/MM/yyyy digits ASCII whatever the device locale.
        current_dt = sdf.format(to_cal.time)

    }

    fun onfailure(msg: String) {
        // Shows msg in place of the pager and its tabs.
        findViewById<TextView>(R.id.txt_outstanding_msg).visibility = View.VISIBLE
        findViewById<ViewPager>(R.id.viewPager).visibility = View.GONE
        findViewById<TabLayout>(R.id.tab_layout).visibility = View.GONE
        findViewById<TextView>(R.id.txt_outstanding_msg).text = msg
    }

}

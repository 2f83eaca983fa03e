/*
 * Shows the logged-in employee's current salary setup. onCreate posts the employee ID, and
 * get_current_salary_success fills the summary fields and the allowance and deduction lists from
 * the JSON reply, while onfailure shows a message in place of the data. The success handler needs
 * ResponseCode 0 and Message Success, and otherwise hides ll_all_data. For each entry in
 * SalarySetupList it writes the same four text fields and rebinds the same two RecyclerViews, so
 * with several entries the last one stays on screen. A JSONException is printed and leaves the
 * views as they were.
 */
package com.project.paylitehrms.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.backends.pipeline.Fresco
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.project.paylitehrms.R
import com.project.paylitehrms.adapters.AllowanceListAdapter
import com.project.paylitehrms.adapters.DeductionListAdapter
import com.project.paylitehrms.base.PayliteBaseClass
import com.project.paylitehrms.model.SalaryAllowanceListModel
import com.project.paylitehrms.model.SalarySetupListModel
import com.project.paylitehrms.utils.Statusconstants
import com.project.paylitehrms.websevices.ApiUrls
import com.project.paylitehrms.websevices.Apimanager

import kotlinx.android.synthetic.main.activity_current_salary.*

import org.json.JSONException
import org.json.JSONObject

class CurrentSalaryActivity : PayliteBaseClass() {
    var salaryallowances_array_new: ArrayList<SalaryAllowanceListModel>? = null
    var salarydeduction_array_new: ArrayList<SalaryAllowanceListModel>? = null
    /**
     * The RecyclerView, layout manager and adapter fields are replaced on every pass of the loop
     * in get_current_salary_success, not created once.
     */
    private var rr_allowancelist: RecyclerView? = null
    private var rr_deductionlist: RecyclerView? = null
    private var allowancelistlayoutManager: RecyclerView.LayoutManager? = null
    private var allowanceListAdapter: AllowanceListAdapter? = null
    private var deductionlistlayoutManager: RecyclerView.LayoutManager? = null
    private var deductionListAdapter: DeductionListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fresco is initialised before setContentView so that any Fresco views in the layout can
        // be inflated.
        Fresco.initialize(this)
        setContentView(R.layout.activity_current_salary)
        init()
        // employee_login must be non-null when the screen opens or the !! throws before any
        // request is sent.
        get_salary_details(employee_login!!.employeeID)
    }

    private fun init() {
        super.initview()
        val btn_back_click = findViewById<Button>(R.id.btn_back)
        btn_back_click.visibility = View.VISIBLE
        val txt_header = findViewById<TextView>(R.id.txt_header)
        txt_header.text = Statusconstants.Current_salary
    }

    /**
     * Sends a JSON body holding only EmployeeID, with the API token in the headers; the request is
     * tagged Statusconstants.CURRENT_SALARY_SETUP.
     */
    private fun get_salary_details(emp_id: String) {
        val headers: MutableMap<String, String> = HashMap()
        headers["Content-Type"] = "application/json"
        headers["APIToken"] = token
        val obj = JSONObject()
        obj.put("EmployeeID", emp_id)
        Apimanager.post_method(this, null, ApiUrls.URL + ApiUrls.GET_SALARY_SETUP, obj.toString(), Statusconstants.CURRENT_SALARY_SETUP, "Please wait...", headers)
    }

    fun get_current_salary_success(mMessage: String) {

        try {
            Log.e("get_leavetype_response", mMessage)
            val jobj = JSONObject(mMessage)
            // getInt followed by toString lets the code compare as a string, so a numeric 0
            // becomes "0"; a missing ResponseCode throws JSONException, which is caught below.
            val rescode = jobj.getInt("ResponseCode").toString().trim()
            val restxt = jobj.optString("Message").trim()
            // SalarySetupList is read before the status check, so a reply without this array
            // throws and skips the else branch, leaving ll_all_data as it was.
            val array_SalarySetupList = jobj.getJSONArray("SalarySetupList")

            // Both comparisons ignore case, so "success" or "SUCCESS" with code 0 is accepted.
            if (rescode.trim().equals("0", true) && restxt.equals("Success", true)) {

                val all_data = findViewById<LinearLayout>(R.id.ll_all_data)
                all_data.visibility = View.VISIBLE
                val gson = Gson()
                val type = object : TypeToken<List<SalarySetupListModel?>?>() {}.type
                // The TypeToken tells Gson the element type of the list, and the cast to ArrayList
                // relies on Gson building an ArrayList for a List type.
                val current_sal_list = gson.fromJson<Any>(array_SalarySetupList.toString(), type) as ArrayList<SalarySetupListModel>
                println("current_sal_list size.... ${current_sal_list.size}")

                // The range 0..size-1 covers each index once; an empty list gives 0..-1, so
                // nothing runs and the fields keep their layout defaults while ll_all_data is
                // visible.
                for (x in 0..current_sal_list.size - 1) {
                    var actualprogressiondate = current_sal_list[x].actualProgressionDate
                    var progressionduedate = current_sal_list[x].progressionDueDate
                    // The symbol and amount are joined with a space; a symbol "$" and basic 5000
                    // give "$ 5000", shown below as ": $ 5000".
                    var basicsaldata = current_sal_list[x].currencySymbol + " " + current_sal_list[x].basic
                    var totalsaldata = current_sal_list[x].currencySymbol + " " + current_sal_list[x].grossSalary
                    txt_act_progression_dt.text = ": " + actualprogressiondate
                    txt_progression_due_dt.text = ": " + progressionduedate
                    txt_basic_sal.text = ": " + basicsaldata
                    txt_total_sal.text = ": " + totalsaldata

                    // The raw JSON entry is read at the same index x as the Gson list, which
                    // relies on both keeping the server's order; a missing SalaryAllowances array
                    // throws JSONException.
                    val jsonArrayBody_allowances = array_SalarySetupList.getJSONObject(x).getJSONArray("SalaryAllowances")


                    // An empty allowance array hides both the section header and the list, so no
                    // empty section is shown.
                    if (jsonArrayBody_allowances.length() > 0) {
                        val gson1 = Gson()
                        val type1 = object : TypeToken<List<SalaryAllowanceListModel?>?>() {}.type
                        val allowance_list = gson1.fromJson<Any>(jsonArrayBody_allowances.toString(), type1) as ArrayList<SalaryAllowanceListModel>
                        println("allowance_list size.... ${allowance_list.size}")
                        rr_allowancelist = findViewById(R.id.rr_allowance)
                        salaryallowances_array_new = ArrayList<SalaryAllowanceListModel>()
                        allowancelistlayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                        // The adapter gets the parsed allowance list, this activity and the
                        // allowance_item_row layout.
                        allowanceListAdapter = AllowanceListAdapter(allowance_list, this, R.layout.allowance_item_row)
                        rr_allowancelist?.layoutManager = allowancelistlayoutManager
                        rr_allowancelist?.adapter = allowanceListAdapter


                        val ll_allowance = findViewById<LinearLayout>(R.id.ll_allowance)
                        ll_allowance.visibility = View.VISIBLE
                        val rr_allowance = findViewById<RecyclerView>(R.id.rr_allowance)
                        rr_allowance.visibility = View.VISIBLE


                    } else {
                        // Hiding is done again for each entry, so one entry with no allowances
                        // after one that had some leaves the section hidden.
                        val ll_allowance = findViewById<LinearLayout>(R.id.ll_allowance)
                        ll_allowance.visibility = View.GONE
                        val rr_allowance = findViewById<RecyclerView>(R.id.rr_allowance)
                        rr_allowance.visibility = View.GONE
                    }

                    // Deductions follow the same pattern as allowances, read from the same entry
                    // at index x.
                    val jsonArrayBody_deductions = array_SalarySetupList.getJSONObject(x).getJSONArray("SalaryDeductions")

                    if (jsonArrayBody_deductions.length() > 0) {
                        val gson1 = Gson()
                        val type1 = object : TypeToken<List<SalaryAllowanceListModel?>?>() {}.type
                        val deduction_list = gson1.fromJson<Any>(jsonArrayBody_deductions.toString(), type1) as ArrayList<SalaryAllowanceListModel>
                        println("allowance_list size.... ${deduction_list.size}")


                        rr_deductionlist = findViewById(R.id.rr_deduction)
                        salarydeduction_array_new = ArrayList<SalaryAllowanceListModel>()
                        deductionlistlayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                        // Deductions reuse the allowance row layout and model type, so both lists
                        // share one row format.
                        deductionListAdapter = DeductionListAdapter(deduction_list, this, R.layout.allowance_item_row)
                        rr_deductionlist?.layoutManager = deductionlistlayoutManager
                        rr_deductionlist?.adapter = deductionListAdapter

                        val ll_deduction = findViewById<LinearLayout>(R.id.ll_deduction)
                        ll_deduction.visibility = View.VISIBLE
                        val rr_deduction = findViewById<RecyclerView>(R.id.rr_deduction)
                        rr_deduction.visibility = View.VISIBLE


                    } else {
                        // An empty deduction array hides the deduction header and list together.
                        val ll_deduction = findViewById<LinearLayout>(R.id.ll_deduction)
                        ll_deduction.visibility = View.GONE
                        val rr_deduction = findViewById<RecyclerView>(R.id.rr_deduction)
                        rr_deduction.visibility = View.GONE
                    }


                }

            } else {
                // A reply that parses but is not code 0 with Success hides all salary data without
                // showing a message.
                val all_data = findViewById<LinearLayout>(R.id.ll_all_data)
                all_data.visibility = View.GONE
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Shows msg in txt_current_sal_msg and hides the salary block, so the message replaces the
     * data on screen.
     */
    fun onfailure(msg: String) {
        val msg_data = findViewById<TextView>(R.id.txt_current_sal_msg)
        msg_data.visibility = View.VISIBLE
        val all_data = findViewById<LinearLayout>(R.id.ll_all_data)
        all_data.visibility = View.GONE
        val msg_du = findViewById<TextView>(R.id.txt_current_sal_msg)
        msg_du.text = msg
    }
}

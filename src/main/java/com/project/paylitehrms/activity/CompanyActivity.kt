/*
 * Lets the user choose one company from a list handed over in the launching intent, then asks the
 * server for that company's user information and moves on to the navigation drawer. onCreate reads
 * the list once, through initialise. Each onResume rebuilds the spinner from that list and binds
 * the select button. The button caches the chosen company and posts a request tagged
 * Statusconstants.USER_INFO, and userinfosuccess turns the JSON reply into a Userinfo before
 * leaving this screen. Spinner positions index straight into companyList, so the two must keep the
 * same order.
 */
package com.project.paylitehrms.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.TextView

import com.google.gson.Gson
import com.project.paylitehrms.R
import com.project.paylitehrms.base.PayliteBaseClass
import com.project.paylitehrms.model.UserCompanyData
import com.project.paylitehrms.model.Userinfo
import com.project.paylitehrms.utils.Commonfunctions
import com.project.paylitehrms.utils.Statusconstants
import com.project.paylitehrms.websevices.ApiUrls
import com.project.paylitehrms.websevices.Apimanager

import kotlinx.android.synthetic.main.activity_select_company.*

import org.json.JSONObject

class CompanyActivity : PayliteBaseClass() {
    private var companyList: ArrayList<UserCompanyData> = ArrayList()
    var companydata = UserCompanyData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_company)
        initialise()
    }

    private fun initialise() {
        super.initview()

        companyList.clear()
        // The launching intent must supply COMPANY_LIST as a serializable ArrayList of
        // UserCompanyData, and this assignment replaces whatever list was held before.
        companyList = intent.getSerializableExtra("COMPANY_LIST") as ArrayList<UserCompanyData>

        val btn_back_click = findViewById<Button>(R.id.btn_back)
        btn_back_click.visibility = View.VISIBLE
        val txt_header = findViewById<TextView>(R.id.txt_header)
        txt_header.text = "Company"
    }

    override fun onResume() {
        super.onResume()


        // Names are added in companyList order, so spinner position n maps back to companyList[n];
        // position 2, for example, selects the third company.
        val companyNames = ArrayList<String>()
        for (company in companyList) {
            println(company.companyName)
            companyNames.add(company.companyName)
        }

        // This runs on every resume, so the adapter is rebuilt and the selection returns to the
        // first company each time the screen comes back.
        val company_adapter: ArrayAdapter<String> = CustomCompaySpinnerAdapter(this, R.layout.custom_company_spinner, companyNames)
        sp_ccmpany.setAdapter(company_adapter)
        //selecting the first element as the default element
        sp_ccmpany.setSelection(0)

        bt_selectCompany.setOnClickListener { view ->
            //save selected company to cache
            Commonfunctions.set_company(this, companyList.get(sp_ccmpany.selectedItemPosition))
            val headers: MutableMap<String, String> = HashMap()
            headers["Content-Type"] = "application/json"
            headers["APIToken"] = token
            val obj = JSONObject()
            // The server receives the company ID, this device's registration ID, the device type A
            // and the logged-in employee ID; employee_login must be non-null here or the !!
            // throws.
            obj.put("CompanyID", companyList.get(sp_ccmpany.selectedItemPosition).companyID)
            obj.put("DeviceId", Commonfunctions.get_reg_id(this))
            obj.put("DeviceType", "A")
            obj.put("EmployeeID", employee_login!!.employeeID)
            Apimanager.post_method(this, null, ApiUrls.URL + ApiUrls.GET_USERINFO, obj.toString(), Statusconstants.USER_INFO, "Please wait...", headers)



        }
    }

    /**
     * Parses the reply JSON into Userinfo, caches it and opens NavigationDrawer with APPROVAL set
     * to false; finish removes this screen so Back does not return to company selection.
     */
    fun userinfosuccess(mMessage: String) {
        val gson = Gson()
        val userinfo = gson.fromJson(mMessage, Userinfo::class.java)
        Commonfunctions.set_user(this, userinfo)
        val intt = Intent(this, NavigationDrawer::class.java)
        intt.putExtra(Statusconstants.APPROVAL, false)
        startActivity(intt)
        finish()
    }

    /**
     * The spinner rows show plain company names; getView defers to ArrayAdapter, so the given
     * resource must be a layout that ArrayAdapter's default row handling accepts.
     */
    class CustomCompaySpinnerAdapter(act: Activity?, resource: Int, companyList: ArrayList<String>) : ArrayAdapter<String>(act!!, resource, companyList) {


        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

            return super.getView(position, convertView, parent)
        }

    }

}

/*
 * Fetches the logged-in employee's dependents from the server and lists them in a one-column
 * RecyclerView. onCreate inflates the layout, sets the header and posts the employee ID through
 * Apimanager. get_my_dependents_success turns the JSON reply into MyDependentListModel items and
 * builds the list, while onfailure swaps the list for a message view. The RecyclerView, its layout
 * manager and its adapter are assigned only on a successful reply, so they stay null until then.
 */
package com.project.paylitehrms.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.project.paylitehrms.R
import com.project.paylitehrms.adapters.MyDependentsListAdapter
import com.project.paylitehrms.base.PayliteBaseClass
import com.project.paylitehrms.model.MyDependentListModel
import com.project.paylitehrms.utils.Statusconstants
import com.project.paylitehrms.websevices.ApiUrls
import com.project.paylitehrms.websevices.Apimanager
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MyDependentActivity : PayliteBaseClass() {
    private var mydependentslayoutManager: RecyclerView.LayoutManager? = null
    private var mydependentsListAdapter: MyDependentsListAdapter? = null
    private var rr_my_dependents: RecyclerView? = null
    var mydependents_array_new: ArrayList<MyDependentListModel>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fresco is initialized before the layout is inflated, which is the order Fresco needs for
        // any of its views.
        Fresco.initialize(this)
        setContentView(R.layout.activity_my_dependent)
        init()
        // employee_login!! throws if the base class holds no logged-in employee at this point.
        get_dependents_details(employee_login!!.employeeID)
    }

    private fun init() {
        super.initview()
        val btn_back: Button = findViewById<Button>(R.id.btn_back)
        btn_back.visibility = View.VISIBLE
        var txt_title: TextView = findViewById<TextView>(R.id.txt_header)
        txt_title.setText(Statusconstants.My_dependent)
    }

    private fun get_dependents_details(emp_id: String?){
        val headers: MutableMap<String, String> = HashMap()
        headers["Content-Type"] = "application/json"
        headers["APIToken"] = token
        val dependent_params = JSONObject()
        // JSONObject.put with a null value removes the key, so a null emp_id sends the empty
        // object "{}".
        dependent_params.put("EmployeeID",emp_id)
        Apimanager.post_method(this,null,ApiUrls.URL+ApiUrls.GET_DEPENDENTS,dependent_params.toString(), Statusconstants.MY_DEPENDENT,"Please wait...",headers)
    }

    fun get_my_dependents_success(mMessage: String) {
        try {
            Log.e("get_leavetype_response",mMessage)
            val jsonObject =JSONObject(mMessage)
            // ResponseCode is read as an int and then turned into text, so a reply of 0 becomes
            // "0" for the check below.
            val responseCode = jsonObject.getInt("ResponseCode").toString().trim()
            val Message = jsonObject.optString("Message").trim()
            // The array is read before the success check, so a reply without DependentList throws
            // JSONException. That exception is caught below, and the screen is left as it was.
            val jsonArray: JSONArray = jsonObject.getJSONArray("DependentList")
            // Both tests ignore case, so ResponseCode 0 with Message "success" passes. Any other
            // code or message builds nothing here.
            if (responseCode.equals("0",true) && Message.equals("Success",true)){
                val gson = Gson()
                val typeToken = object : TypeToken<List<MyDependentListModel>>() {}
                val my_dependents_list: ArrayList<MyDependentListModel> = gson.fromJson(jsonArray.toString(), typeToken.getType())
                println("my_dependents_list size.... " + my_dependents_list.size)
                rr_my_dependents = findViewById(R.id.rr_my_dependents)
                mydependents_array_new = ArrayList()
                // A span count of 1 makes the grid a plain one-column list.
                mydependentslayoutManager = GridLayoutManager(this, 1)
                mydependentsListAdapter = MyDependentsListAdapter(my_dependents_list, this, R.layout.dependent_list_row)
                rr_my_dependents!!.setHasFixedSize(true)
                rr_my_dependents!!.setLayoutManager(mydependentslayoutManager!!)
                rr_my_dependents!!.setAdapter(mydependentsListAdapter!!)
                }
        }
        catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun onfailure(){
        var txt_dependents_msg = findViewById<TextView>(R.id.txt_dependents_msg)
        txt_dependents_msg.visibility = View.VISIBLE
        // Uses ?. because rr_my_dependents is assigned only on a successful reply and may still be
        // null here.
        rr_my_dependents?.visibility = View.GONE
    }
}

/*
 * Loads the list of employees available for nomination and lets the user filter it through a
 * search box. onCreate sets the layout, then init posts a request carrying the logged-in
 * employee's ID and an APIToken header, and lstnr wires the search field. get_emp_lst takes the
 * JSON response string and, only on a successful code and message, builds the adapter and attaches
 * it to the RecyclerView. The search listeners act on that adapter, so filtering has nothing to
 * act on until a response has been handled.
 */
package com.project.paylitehrms.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.project.paylitehrms.R
import com.project.paylitehrms.adapters.NominationListAdapter
import com.project.paylitehrms.base.PayliteBaseClass
import com.project.paylitehrms.model.SukranEmployee
import com.project.paylitehrms.utils.Commonfunctions
import com.project.paylitehrms.utils.Statusconstants
import com.project.paylitehrms.websevices.ApiUrls
import com.project.paylitehrms.websevices.Apimanager

import kotlinx.android.synthetic.main.sukrannomlist.*

import org.json.JSONException
import org.json.JSONObject

class SukranNominationEmployeeList : PayliteBaseClass() {
    /**
     * Null until get_emp_lst parses a successful response; each later successful response replaces
     * it with a fresh adapter.
     */
    private var nominationListAdapter: NominationListAdapter? = null
    var current_page = 1
    var total_page = 1
    var loadmore = true
    /**
     * setContentView must run before init and lstnr, because both reach views through the
     * synthetic layout accessors.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sukrannomlist)
        init()
        lstnr()
    }

    private fun lstnr() {
        try {
        // Each edit re-runs the adapter filter on the trimmed text and swaps the end icon: search
        // icon only when blank, search plus cancel icon otherwise.
        etDirSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(txt: Editable) {
                // An all-blank query resets the icon and the filter, so the whole list shows again.
                if (txt.toString().trim { it <= ' ' }.length == 0)
                {
                    nominationListAdapter?.getFilter()?.filter("")
                    etDirSearch.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(this@SukranNominationEmployeeList, R.drawable.ic_search_grey),
                        null,
                        null,
                        null)

                } else {
                    nominationListAdapter!!.getFilter().filter(txt.toString().trim { it <= ' ' })
                    etDirSearch.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        ContextCompat.getDrawable(this@SukranNominationEmployeeList, R.drawable.ic_search_grey),
                        null,
                        ContextCompat.getDrawable(this@SukranNominationEmployeeList, R.drawable.ic_cancel_srch),
                        null)
                }
            }
        })
        // compoundDrawables[2] is the end drawable; when the text is blank no cancel icon is set,
        // so reading its bounds throws, the catch logs it and the touch is not consumed.
        etDirSearch.setOnTouchListener { v, event ->
            // a tap on the right-hand cancel icon clears the search text
            try
            {
                if (event.action == MotionEvent.ACTION_UP) {
                    // Example: with a right edge of 1000 px and a 48 px cancel icon, an ACTION_UP
                    // at rawX 952 or more counts as a tap on the icon.
                    if (event.rawX >= etDirSearch.right - etDirSearch.compoundDrawables[2]
                            .bounds.width()
                    ) {
                        // Clearing the text fires afterTextChanged with a blank value, which
                        // resets the filter and removes the cancel icon.
                        etDirSearch.setText("")
                        // Returning true consumes the tap so the field does not handle it further.
                        return@setOnTouchListener true
                    }
                }
            }catch (ex: Exception){
                println("search error$ex")
            }
            return@setOnTouchListener false
        }
        } catch (ex: Exception) {
            println("search error$ex")
        }
    }

    // initView
    private fun init() {

        initview()
        btn_back!!.visibility = View.VISIBLE
        txt_header!!.text = Statusconstants.sukran_emp_lst

        // The body sent is {"EmployeeID": <logged-in ID>}, and the token goes in the APIToken
        // header.
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/json"
        headers["APIToken"] = token
        val jsonObject = JSONObject()
        jsonObject.put("EmployeeID", Commonfunctions.get_login(this).employeeID)
        // The response is tagged with SUKRAN_NOMINATION and is shown with a "Please wait..."
        // message while it is pending.
        Apimanager.post_method(this,
            null,
            ApiUrls.URL + ApiUrls.get_employee_list,
            jsonObject.toString(),
            Statusconstants.SUKRAN_NOMINATION,
            "Please wait...", headers)
    }

    //get response
    fun get_emp_lst(mMessage: String) {
        try {
            Log.e("get_leavetype_response", mMessage)
            val jsonObject = JSONObject(mMessage)

            // getInt throws JSONException when ResponseCode is missing or not numeric; the catch
            // below then leaves the screen unchanged.
            val ResponseCode =
                jsonObject.getInt("ResponseCode").toString().trim { it <= ' ' }

            val Message =
                jsonObject.optString("Message").toString().trim { it <= ' ' }

            // Read before the code is checked, so a response without this array throws even when
            // it reports an error, and nothing is shown.
            val NominatingEmployees = jsonObject.getJSONArray("NominatingEmployees")

            // The list is built only when ResponseCode is "0" and Message is "Success" in any
            // letter case; any other combination quietly shows nothing.
            if (ResponseCode.trim { it <= ' ' }.equals("0", true)) {
                if (Message.equals("Success", true)) {
                    val gson = Gson()
                    // The TypeToken gives Gson the element type, so each array entry is mapped
                    // into a SukranEmployee.
                    val type = object : TypeToken<List<SukranEmployee?>?>() {}.type
                    val nom_emp_list: ArrayList<SukranEmployee> =
                        gson.fromJson(NominatingEmployees.toString(), type)

                    println("exp_doc_list size.... ${nom_emp_list.size}")

                    val nom_emp_layoutManager = LinearLayoutManager(this,
                        LinearLayoutManager.VERTICAL,
                        false)
                    // A new adapter drops any filter applied to an earlier one, though the search
                    // box keeps its text.
                    nominationListAdapter = NominationListAdapter(nom_emp_list, this)
                    rv_nomination_lst!!.setHasFixedSize(true)
                    rv_nomination_lst!!.layoutManager = nom_emp_layoutManager
                    rv_nomination_lst!!.adapter = nominationListAdapter
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

}

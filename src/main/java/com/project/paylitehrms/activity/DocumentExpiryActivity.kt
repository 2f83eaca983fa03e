/*
 * Shows the logged-in employee's expiring documents in a list. onCreate sets up the layout and
 * header, then posts the employee ID with the API token to the expiry-document endpoint through
 * Apimanager. get_document_success parses a reply string and, only when the response code and
 * message both report success, fills a vertical RecyclerView with the decoded list.
 */
package com.project.paylitehrms.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.project.paylitehrms.R
import com.project.paylitehrms.adapters.DocumentExpiryListAdapter
import com.project.paylitehrms.base.PayliteBaseClass
import com.project.paylitehrms.model.DocumentExpiryListModel
import com.project.paylitehrms.utils.Statusconstants
import com.project.paylitehrms.websevices.ApiUrls
import com.project.paylitehrms.websevices.Apimanager
import org.json.JSONException
import org.json.JSONObject

 class DocumentExpiryActivity : PayliteBaseClass() {
    private var rr_exp_doc_list: RecyclerView? = null
    var exp_doc_array_new: ArrayList<DocumentExpiryListModel>? = null
    private var exp_docListAdapter: DocumentExpiryListAdapter? = null
    private var exp_doclistlayoutManager: RecyclerView.LayoutManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fresco is initialized before setContentView, which is needed if the layout or the
        // adapter's rows contain Fresco views.
        Fresco.initialize(this@DocumentExpiryActivity)
        setContentView(R.layout.activity_document_expiry)
        init()
        // employee_login comes from the base class; the !! throws if it is null when the screen
        // opens.
        get_document_details(employee_login!!.employeeID)
    }

    private fun init() {
        super.initview()
        val btn_Close = findViewById<Button>(R.id.btn_back)
        btn_Close.visibility = View.VISIBLE
        val txt_Header = findViewById<TextView>(R.id.txt_header)
        txt_Header.text = Statusconstants.expiring_doc


    }

    private fun get_document_details(emp_id: String) {
        val headers = java.util.HashMap<String, String>()
        headers.put("Content-Type", "application/json")
        headers.put("APIToken", token)
        val input = JSONObject();
        input.put("EmployeeID", emp_id)

        // Statusconstants.GET_DOCUMENT_EXP is passed along with the request, and "Please wait..."
        // is given as message text.
        Apimanager.post_method(this@DocumentExpiryActivity, null,
            ApiUrls.URL + ApiUrls.GET_EXPIRY_DOCUMENT, input.toString(),
            Statusconstants.GET_DOCUMENT_EXP, "Please wait...", headers)
    }

    fun get_document_success(mMessage: String) {
        try {
            Log.e("get_leavetype_response", mMessage)
            val jo = JSONObject(mMessage)
            // ResponseCode is read as an int and turned into a string for comparison with "0"; a
            // missing or non-numeric value throws JSONException, which the catch below handles.
            val resp = jo.getInt("ResponseCode").toString().trim { it <= ' ' }
            val msg = jo.optString("Message").trim { it <= ' ' }
           // This array is read before the success check, so any reply without
           // ExpiringDocumentList ends in the catch block, whatever its code.
           val exp_doc_list = jo.getJSONArray("ExpiringDocumentList")
            // Both must hold: code 0 with "success" passes, code 1 with "Success" does not.
            if (resp.trim { it <= ' ' }.equals("0", ignoreCase = true) && msg.equals("Success", ignoreCase = true)) {
                val gson = Gson()
                // The anonymous TypeToken subclass keeps the element type, so Gson builds
                // DocumentExpiryListModel objects rather than generic maps.
                val listType = object : TypeToken<List<DocumentExpiryListModel>>() {

                }.type

                // Gson creates an ArrayList for a List target, which is why this assignment works.
                val exp_doc_list_new: ArrayList<DocumentExpiryListModel> = gson.fromJson(exp_doc_list.toString(), listType);
                println("exp_doc_list size.... " + exp_doc_list_new.size)
                    rr_exp_doc_list = findViewById<RecyclerView>(R.id.rv_exp_doc)
                    exp_doc_array_new = ArrayList<DocumentExpiryListModel>()
                    exp_doclistlayoutManager = LinearLayoutManager(
                        this@DocumentExpiryActivity,
                        LinearLayoutManager.VERTICAL,
                        false
                    )
                    exp_docListAdapter =
                        DocumentExpiryListAdapter(exp_doc_list_new, this, R.layout.expiry_doc_item_row)
                    rr_exp_doc_list!!.setHasFixedSize(true)
                    rr_exp_doc_list?.setLayoutManager(exp_doclistlayoutManager)
                    rr_exp_doc_list?.setAdapter(exp_docListAdapter)
            }
        } catch (e: JSONException) {
            // JSON errors are only printed, so the list is left unfilled.
            e.printStackTrace()
        }
    }
}

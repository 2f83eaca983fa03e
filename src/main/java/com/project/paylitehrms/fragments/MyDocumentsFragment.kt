/*
 * Lists the signed-in employee's documents in a single-column RecyclerView. onCreateView runs
 * init, which loads the stored login and token and attaches an empty list to the adapter. listnr
 * then posts the employee ID to the document-list endpoint through Apimanager, passing this
 * fragment and the MY_DOCUMENTS code. The public get_mydocument_list takes a raw reply string,
 * appends the parsed documents to the shared list and notifies the adapter.
 */
package com.project.paylitehrms.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.project.paylitehrms.R
import com.project.paylitehrms.adapters.MyDocumentAdapter
import com.project.paylitehrms.model.EmployeeDocumentListModel
import com.project.paylitehrms.model.LoginModel
import com.project.paylitehrms.utils.Commonfunctions
import com.project.paylitehrms.utils.Statusconstants
import com.project.paylitehrms.websevices.ApiUrls
import com.project.paylitehrms.websevices.Apimanager

import org.json.JSONException
import org.json.JSONObject

/**
 * ValidFragment is suppressed because the constructor takes an argument; a system-recreated
 * instance gets none and uses the fragment's host instead.
 */
@SuppressLint("ValidFragment")
class MyDocumentsFragment(activity: Activity? = null) : Fragment() {
    val activity: Activity by lazy { activity ?: requireActivity() }
    private var rv_mydocument: RecyclerView? = null
    private var mydocumentAdapter: MyDocumentAdapter? = null
    private var mydocumentlayoutManager: RecyclerView.LayoutManager? = null
    /**
     * The list is created in init and is only ever appended to, so a second successful reply adds
     * its items after the first.
     */
    private var emp_documentlist: ArrayList<EmployeeDocumentListModel>? = null
    /**
     * The token is filled in init from Commonfunctions and sent as the APIToken header.
     */
    var token = ""
    var employee_login: LoginModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {


        val view = inflater.inflate(R.layout.my_doccument, container, false)

        init(view)
        listnr()
        return view
    }

    private fun listnr() {
        // employee_login is assigned in init, which runs first; !! throws if get_login returned
        // null.
        get_mydocument(employee_login!!.employeeID)
    }

    private fun get_mydocument(emp_id: String) {
        val mHashMap = HashMap<String, String>()
        mHashMap["Content-Type"] = "application/json"
        mHashMap["APIToken"] = token
        // The body is a single-field object, for example {"EmployeeID":"E12"} when emp_id is E12.
        val mJsonObject = JSONObject()
        mJsonObject.put("EmployeeID", emp_id)


        // Posts to the base URL plus the document-list path with the wait message, tagged with the
        // MY_DOCUMENTS code.
        Apimanager.post_method(activity, this, ApiUrls.URL + ApiUrls.GET_MY_DOCUMENT_LIST
                , mJsonObject.toString(), Statusconstants.MY_DOCUMENTS, "Please wait...", mHashMap)


    }

    fun get_mydocument_list(mMessage: String) {
        try {
            Log.e("get_mydocument_response", mMessage)
            val mJsonObject = JSONObject(mMessage)
            // getInt throws JSONException if ResponseCode is missing or not numeric, and the catch
            // then ends parsing.
            val mTRespsCode = mJsonObject.getInt("ResponseCode").toString().trim { it <= ' ' }
            val mTResMsg = mJsonObject.optString("Message").trim { it <= ' ' }

            // The array is read before the success check, so a reply without EmployeeDocumentList
            // throws even when it reports failure.
            val mJsonArray = mJsonObject.getJSONArray("EmployeeDocumentList")

            // Items are added only when the code is 0 and Message equals Success, ignoring case;
            // code 0 with Message "Failed" leaves the list unchanged.
            if (mTRespsCode.trim { it <= ' ' }.equals("0", ignoreCase = true) && mTResMsg.equals("Success", ignoreCase = true)) {

                // An empty array skips both the loop and the notify.
                if (mJsonArray.length() > 0) {
                    for (index in 0 until mJsonArray.length()) {
                        val mdocument_list_item = EmployeeDocumentListModel()
                        val mInnerJsonObject = mJsonArray.getJSONObject(index)

                        mdocument_list_item.documentName = mInnerJsonObject.optString("DocumentName")
                        mdocument_list_item.documentURL = mInnerJsonObject.optString("DocumentURL")
                        mdocument_list_item.dateOfIssue = mInnerJsonObject.optString("DateOfIssue")
                        mdocument_list_item.dateOfExpiry = mInnerJsonObject.optString("DateOfExpiry")
                        mdocument_list_item.SRLNO = mInnerJsonObject.optString("SRLNO")
                        // Missing fields fall back to the optString and optInt defaults instead of
                        // throwing, so incomplete entries are still added.
                        mdocument_list_item.expiryStatus = mInnerJsonObject.optInt("ExpiryStatus")

                        emp_documentlist!!.add(mdocument_list_item)
                    }
                    // A single notify after the loop redraws the whole list.
                    mydocumentAdapter!!.notifyDataSetChanged()
                }
            }


        } catch (e: JSONException) {
            // A malformed reply is only printed, and the list keeps whatever it already held.
            e.printStackTrace()
        }

    }

    private fun init(rootview: View) {
        employee_login = Commonfunctions.get_login(activity)
        token = Commonfunctions.get_token(activity)

        rv_mydocument = rootview.findViewById(R.id.rv_mydocument)
        emp_documentlist = ArrayList()
        // A span count of 1 lays the documents out as one column.
        mydocumentlayoutManager = GridLayoutManager(activity, 1)
        // The adapter is built with the same list that get_mydocument_list appends to and then
        // notifies about.
        mydocumentAdapter = MyDocumentAdapter(emp_documentlist!!, activity, R.layout.document_inflator)

        // This tells the RecyclerView that adapter changes do not alter its own size, so data
        // updates need not relayout the view itself.
        rv_mydocument!!.setHasFixedSize(true)
        rv_mydocument!!.layoutManager = mydocumentlayoutManager
        rv_mydocument!!.adapter = mydocumentAdapter
    }
}

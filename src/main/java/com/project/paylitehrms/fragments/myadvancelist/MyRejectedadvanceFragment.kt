/*
 * Shows the logged-in employee's rejected advance requests in a paged list with pull-to-refresh.
 * onCreateView binds the views and wires the adapter and listeners, then onResume requests page 1
 * through Apimanager.post_method with this fragment passed along. The reply text arrives in
 * advancesuccess or advancefailure. current_page, total_page and loadmore are shared by the
 * refresh, scroll and reply paths: they decide which page is asked for next and whether a scroll
 * may start a request.
 */
package com.project.paylitehrms.fragments.myadvancelist

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.gson.Gson
import com.project.paylitehrms.R
import com.project.paylitehrms.adapters.MyAdvanceStatusAdapter
import com.project.paylitehrms.model.ApprovedStatus
import com.project.paylitehrms.model.LoginModel
import com.project.paylitehrms.model.MyAdvance
import com.project.paylitehrms.model.Myadvancelist
import com.project.paylitehrms.model.UserCompanyData
import com.project.paylitehrms.utils.Commonfunctions
import com.project.paylitehrms.utils.Statusconstants
import com.project.paylitehrms.websevices.ApiUrls
import com.project.paylitehrms.websevices.Apimanager

import java.util.ArrayList
import java.util.HashMap

import org.json.JSONObject

class MyRejectedadvanceFragment(act: Activity? = null) : Fragment() {
    var rv_showstatus: RecyclerView? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null;
    var txt_msg: TextView? = null
    private var myadvancestatusadapter: MyAdvanceStatusAdapter? = null
    private val lst = ArrayList<MyAdvance>()
    /**
     * The JVM getter is named getActivity_2. The activity passed to the constructor, or else the
     * attached one, is kept here.
     */
    @get:JvmName("getActivity_2")
    val hostActivity: Activity by lazy { act ?: requireActivity() }
    var employee_login: LoginModel? = null
    var company_data: UserCompanyData? = null

    /**
     * The next page to request. Replies raise it, while refresh and onResume set it back to 1.
     */
    var current_page = 1
    /**
     * Starts at 1 so the first get_data passes its page check. After that, each reply replaces it
     * with the server's page count.
     */
    var total_page = 1
    /**
     * Cleared when a scroll starts a request and set again by either reply handler, so only one
     * scroll-triggered request is out at a time.
     */
    var loadmore = true
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates the layout named for the pending list, which supplies the same three view ids
        // used here.
        val view = inflater.inflate(R.layout.activity_my_pending_list, container, false)

        init(view)
        listnr()
        return view
    }

    private fun init(rootview: View) {
        swipeRefreshLayout = rootview.findViewById(R.id.swipeRefreshLayout)
        rv_showstatus = rootview.findViewById(R.id.rv_showstatus)
        txt_msg = rootview.findViewById(R.id.txt_msg)
        employee_login = Commonfunctions.get_login(getActivity()!!)
        company_data = Commonfunctions.get_company_data(getActivity()!!)
    }


    private fun listnr() {
        val linearLayoutManager = LinearLayoutManager(getActivity() as Context, RecyclerView.VERTICAL, false)
        myadvancestatusadapter = MyAdvanceStatusAdapter(getActivity()!!, lst, employee_login, company_data, this)
        rv_showstatus!!.setHasFixedSize(true)
        rv_showstatus!!.layoutManager = linearLayoutManager
        rv_showstatus!!.adapter = myadvancestatusadapter
        // Resetting to page 1 makes the next reply clear the list instead of appending to it.
        swipeRefreshLayout!!.setOnRefreshListener {
            current_page = 1
            // Hide the refresh indicator after two seconds
            Handler().postDelayed(Runnable {
                swipeRefreshLayout!!.setRefreshing(false)
            }, 2000)
            get_data()
        }

        // Request the next page once the end of the list is reached
        rv_showstatus!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // This runs on every scroll event, so loadmore lets only one request start until
                // the page's reply sets it back to true.
                if (linearLayoutManager.findLastVisibleItemPosition() == recyclerView.adapter!!.itemCount - 1) {
                    if (loadmore) {
                        loadmore = false
                        get_data()
                    }
                }
            }
        })
    }


    /**
     * Runs each time the fragment returns to the foreground, so the list reloads from the first
     * page.
     */
    override fun onResume() {
        super.onResume()
        current_page = 1;
        get_data()

    }

    internal fun get_data() {
        // Past the last page no request is sent and loadmore stays false. Scroll-end events then
        // do nothing, while refresh and onResume still reach this method directly.
        if (current_page <= total_page) {
            val headers = HashMap<String, String>()
            headers["Content-Type"] = "application/json"
            headers["APIToken"] = Commonfunctions.get_token(getActivity()!!)
            val jsonObject = JSONObject()
            jsonObject.put("CompanyID", Commonfunctions.get_company_data(hostActivity).companyID)
            jsonObject.put("EmployeeID", Commonfunctions.get_login(getActivity()!!).employeeID)
            // The Status field limits the server's list to rejected advances.
            jsonObject.put("Status", ApprovedStatus().rejected)
            jsonObject.put("PageNo",current_page)
            jsonObject.put("PageSize", Statusconstants.PAGE_SIZE)
            Apimanager.post_method(
                getActivity()!!,
                this@MyRejectedadvanceFragment,
                ApiUrls.URL+ ApiUrls.MY_ADVANCE_LIST,
                jsonObject.toString(),
                Statusconstants.USER_INFO,
                "Please wait...",
                headers
            )
        }


    }

    fun advancesuccess(mMessage: String) {
        // A page 1 reply replaces the list, and later pages are appended to it.
        if (current_page == 1){
            lst.clear()
            myadvancestatusadapter!!.notifyDataSetChanged()
        }
        val myadvancelist = Gson().fromJson(mMessage, Myadvancelist::class.java)
        lst.addAll(myadvancelist.myadvancelist)
        myadvancestatusadapter!!.notifyDataSetChanged()
        swipeRefreshLayout!!.visibility = View.VISIBLE
        txt_msg!!.visibility = View.GONE

       // Example: totalPageSize "3" gives total_page 3, and after page 3 loads current_page
       // becomes 4, so get_data sends nothing more. A count of 0 is raised to 1 so page 1 can
       // still be requested.
       total_page = myadvancelist.totalPageSize.toInt()
        if (total_page == 0){
            total_page = 1
        }
        current_page++
        loadmore = true

    }

    fun advancefailure(msg: String) {
        // A "No Record found" reply swaps the list for the empty-state text. Any other message is
        // shown in an OK dialog.
        if (msg.contains("No Record found")) {
            txt_msg!!.visibility = View.VISIBLE
            txt_msg!!.text = Statusconstants.no_rejected_advance
            swipeRefreshLayout!!.visibility = View.GONE
        } else
            Commonfunctions.custom_dialog_ok(getActivity(), msg)
        // Re-enabled after a failure too, so the next scroll to the end can retry.
        loadmore = true
    }
}

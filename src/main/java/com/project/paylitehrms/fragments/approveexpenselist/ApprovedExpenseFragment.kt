/*
 * Shows a paged, scrollable list of expense claims requested from the server with the approved
 * status, and opens a claim for action when its row is tapped. onCreateView binds the views and
 * session data, wires the adapter, pull-to-refresh and end-of-list scrolling, then asks for page
 * 1. get_data posts one page request; the reply handlers expensesuccess and expensefailure fill or
 * reset the screen. They share current_page, total_page, the loadmore gate and the list backing
 * the adapter. OnItemClicked picks which approver's status to check from the row's tag.
 */
package com.project.paylitehrms.fragments.approveexpenselist

import android.app.Activity
import android.content.Intent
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
import com.project.paylitehrms.activity.ExpenseRequestActivity
import com.project.paylitehrms.adapters.MyExpenceStatusAdapter
import com.project.paylitehrms.model.ApprovedStatus
import com.project.paylitehrms.model.LoginModel
import com.project.paylitehrms.model.MyExpense
import com.project.paylitehrms.model.MyExpenselist
import com.project.paylitehrms.model.UserCompanyData
import com.project.paylitehrms.utils.Commonfunctions
import com.project.paylitehrms.utils.Statusconstants
import com.project.paylitehrms.websevices.ApiUrls
import com.project.paylitehrms.websevices.Apimanager
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap

class ApprovedExpenseFragment(act: Activity? = null):Fragment() {
    /**
     * Resolved on first read: the Activity passed to the constructor if any, otherwise the
     * attached one, so it must not be read before the fragment is attached.
     */
    val act: Activity by lazy { act ?: requireActivity() }
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    var rv_showstatus: RecyclerView? = null
    private var myexpensestatusadapter: MyExpenceStatusAdapter? = null
    var txt_msg: TextView? = null
    var employee_login: LoginModel? = null
    var company_data: UserCompanyData? = null

    /**
     * current_page is the next page to ask for; total_page comes from the last successful reply.
     */
    var current_page = 1
    var total_page = 1
    /**
     * Gate for scroll-driven requests: false while a page request is outstanding, set back to true
     * by either reply handler.
     */
    var loadmore = true
    /**
     * The adapter is built on this same list instance, so changes here show after
     * notifyDataSetChanged.
     */
    private val lst = ArrayList<MyExpense>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootview: View =
            inflater.inflate(R.layout.activity_my_pending_list, container, false)
        init(rootview)
        listnr()

        return rootview
    }
    /**
     * Must run before listnr, which hands the views and the login and company data to the adapter.
     */
    private fun init(rootview: View) {
        swipeRefreshLayout =  rootview.findViewById(R.id.swipeRefreshLayout)
        rv_showstatus =  rootview.findViewById(R.id.rv_showstatus)
        txt_msg =  rootview.findViewById(R.id.txt_msg)
        employee_login =
            Commonfunctions.get_login(activity!!)
        company_data =
            Commonfunctions.get_company_data(activity!!)
    }
    private  fun listnr()
    {


        val linearLayoutManagerVertical = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        myexpensestatusadapter = MyExpenceStatusAdapter(activity!!, lst, employee_login,
            company_data,this)
        rv_showstatus!!.setHasFixedSize(true)
        rv_showstatus!!.setLayoutManager(linearLayoutManagerVertical)
        rv_showstatus!!.setAdapter(myexpensestatusadapter)
        swipeRefreshLayout!!.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Restarting at page 1 makes expensesuccess clear the list, so a refresh replaces
                // rows instead of appending them.
                current_page = 1
                // The spinner is hidden after a fixed two seconds, whether or not the reply has
                // arrived.
                Handler().postDelayed(Runnable { swipeRefreshLayout!!.isRefreshing = false }, 2000)
                get_data()
            }
        })
        // request the next page once the list is scrolled to its end
        rv_showstatus!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Fires when the last item of the list is visible. The loadmore flag, cleared here
                // and set again by the page's reply, keeps repeated scroll events from issuing more than one request at a time.
                if (linearLayoutManagerVertical.findLastVisibleItemPosition() == recyclerView.adapter!!.itemCount - 1) {
                    if (loadmore) {
                        loadmore = false
                        get_data()
                    }
                }
            }
        })
        // First load when the view is created.
        current_page = 1
        get_data()

    }

    internal fun get_data() {

        // Past the last known page nothing is sent; for example, with total_page 3, once page 3
        // has arrived current_page is 4 and this check fails.
        if (current_page <= total_page) {

            val map = HashMap<String, String>()
            map.put("Content-Type", "application/json")
            map.put("APIToken", Commonfunctions.get_token(activity!!))

            val jsonObject = JSONObject()
            jsonObject.put("CompanyID", Commonfunctions.get_company_data(act).companyID)
            jsonObject.put("EmployeeID", Commonfunctions.get_login(activity!!).employeeID)
            // Only claims with the approved status are requested, one page of PAGE_SIZE rows at a
            // time.
            jsonObject.put("Status", ApprovedStatus().approved)
            jsonObject.put("PageNo", current_page)
            jsonObject.put("PageSize", Statusconstants.PAGE_SIZE)


            // The request carries this fragment and a request tag together with the JSON body and
            // headers.
            Apimanager.post_method(
                activity!!,
                this,
                ApiUrls.URL + ApiUrls.APPROVE_EXPENSE_LIST,
                jsonObject.toString(),
                Statusconstants.USER_INFO,
                "Please wait...",
                map
            )
        }

    }

    fun expensesuccess(mMessage: String) {


        // Page 1 means an initial load or a refresh, so old rows are dropped before the new ones
        // are added.
        if (current_page == 1) {
            lst.clear()
            myexpensestatusadapter!!.notifyDataSetChanged()
        }
        var expenselist = MyExpenselist()
        val gson = Gson()
        expenselist = gson.fromJson(mMessage, MyExpenselist::class.java)
        lst.addAll(expenselist.approvalexpenseclaimlist)

        myexpensestatusadapter!!.notifyDataSetChanged()

        // Throws if the reply has no total page count. A page-1 reply saying 3 gives total_page 3
        // and, after the increment, current_page 2.
        total_page = expenselist.totalPageSize!!.toInt()
        current_page++

        if (total_page == 0) {
            total_page = 1
        }
        // Reopens the scroll gate so the next end-of-list scroll can ask for the following page.
        loadmore = true


    }

    fun expensefailure(msg: String) {
        // An empty result replaces the list with the no-approved-expense message; any other
        // failure text is shown in a dialog.
        if (msg.contains("No Record found")) {

            txt_msg!!.visibility=View.VISIBLE
            txt_msg!!.text=Statusconstants.no_approve_expense
            swipeRefreshLayout!!.setVisibility(View.GONE)
        } else {
            Commonfunctions.custom_dialog_ok(
                activity,
                msg
            )
        }
        // Reopening the gate on failure lets a later scroll try the request again.
        loadmore = true


    }
    /**
     * The tag chooses the status field checked: RT the reporting-to status, AA the approval
     * authority, HR the HR status, FA the final authority. An approved or rejected value only
     * shows a message; any other value opens the claim. Tags other than these four do nothing.
     */
    fun OnItemClicked(expenseAmount: MyExpense, tag: String?) {
        when (tag) {
    "RT" -> {
            var status_check = expenseAmount.reportedToStatus
            if (status_check == ApprovedStatus().approved) {
                Commonfunctions.custom_dialog_ok(activity, Statusconstants.aprvd_msg)
            } else if (status_check == ApprovedStatus().rejected) {
                Commonfunctions.custom_dialog_ok(activity, Statusconstants.rjct_msg)
            }else{

                // ExpenseRequestActivity receives the tapped claim and a marker naming this list
                // as its source.
                var intent=Intent(activity, ExpenseRequestActivity::class.java)
                intent.putExtra(Statusconstants.sourceActivityTag,Statusconstants.fromLExpenseRequestList)
                intent.putExtra(Statusconstants.employeeData,expenseAmount)
                startActivity(intent)
            }

        }
    "AA" -> {
        var status_check = expenseAmount.approvalAuthorityStatus
        if (status_check == ApprovedStatus().approved) {
            Commonfunctions.custom_dialog_ok(activity, Statusconstants.aprvd_msg)
        } else if (status_check == ApprovedStatus().rejected) {
            Commonfunctions.custom_dialog_ok(activity, Statusconstants.rjct_msg)
        }else{
            var intent=Intent(activity, ExpenseRequestActivity::class.java)
            intent.putExtra(Statusconstants.sourceActivityTag, Statusconstants.fromLExpenseRequestList)
            intent.putExtra(Statusconstants.employeeData,expenseAmount)
            startActivity(intent)
        }

    }
    "HR" -> {
        var status_check = expenseAmount.hrStatus
        if (status_check == ApprovedStatus().approved) {
            Commonfunctions.custom_dialog_ok(activity, Statusconstants.aprvd_msg)
        } else if (status_check == ApprovedStatus().rejected) {
            Commonfunctions.custom_dialog_ok(activity, Statusconstants.rjct_msg)
        }else{
            var intent=Intent(activity, ExpenseRequestActivity::class.java)
            intent.putExtra(Statusconstants.sourceActivityTag,Statusconstants.fromLExpenseRequestList)
            intent.putExtra(Statusconstants.employeeData,expenseAmount)
            startActivity(intent)
        }


    }
    "FA" -> {
        var status_check = expenseAmount.finalAuthorityStatus
        if (status_check == ApprovedStatus().approved) {
            Commonfunctions.custom_dialog_ok(activity, Statusconstants.aprvd_msg)
        } else if (status_check == ApprovedStatus().rejected) {
            Commonfunctions.custom_dialog_ok(activity, Statusconstants.rjct_msg)
        }else{

            var intent=Intent(activity, ExpenseRequestActivity::class.java)
            intent.putExtra(Statusconstants.sourceActivityTag,Statusconstants.fromLExpenseRequestList)
            intent.putExtra(Statusconstants.employeeData,expenseAmount)
            startActivity(intent)
        }



    }



}
}
}

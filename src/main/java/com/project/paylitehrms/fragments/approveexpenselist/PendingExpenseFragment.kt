/*
 * Shows the pending expense claims for the signed-in employee's company as a paged,
 * pull-to-refresh list, and handles taps on its rows. onCreateView binds the views and loads the
 * login and company data, then listnr sets up the adapter, the refresh and scroll listeners and
 * requests page 1. get_data posts one page request through Apimanager, passing this fragment.
 * expensesuccess and expensefailure handle the replies. current_page, total_page and loadmore are
 * shared by the two listeners and the reply handlers, and they control which page is requested
 * next.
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

import java.util.HashMap

import org.json.JSONObject

/**
 * The activity getter uses act when one is given and otherwise falls back to requireActivity(),
 * which only works once the fragment is attached.
 */
class PendingExpenseFragment(act: Activity? = null) : Fragment() {

    // Separate JVM name so the getter does not clash with Fragment.getActivity()
    @get:JvmName("getActivity_2")
    val activity: Activity by lazy { act ?: requireActivity() }

    var rv_showstatus: RecyclerView? = null
    private var myexpensestatusadapter: MyExpenceStatusAdapter? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    var txt_msg: TextView? = null

    var employee_login: LoginModel? = null
    var company_data: UserCompanyData? = null
    /**
     * current_page is the next page to request. total_page starts at 1 so that the first get_data
     * call passes its check before any reply has arrived.
     */
    var current_page = 1
    var total_page = 1
    var loadmore = true

    /**
     * This list is handed to the adapter. Each change to it in the reply handlers is followed by
     * notifyDataSetChanged.
     */
    private val lst = ArrayList<MyExpense>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootview: View = inflater
                .inflate(R.layout.activity_my_pending_list, container, false)

        // init must run before listnr, because listnr reads the views and the login and company
        // data that init fills in.
        init(rootview)
        listnr()

        return rootview
    }

    private fun init(rootview: View?) {
        swipeRefreshLayout = rootview!!.findViewById(R.id.swipeRefreshLayout)
        rv_showstatus = rootview.findViewById(R.id.rv_showstatus)
        txt_msg = rootview.findViewById(R.id.txt_msg)

        // These values are read once for the adapter. get_data reads the login and company data
        // again on every request.
        employee_login = Commonfunctions.get_login(getActivity()!!)
        company_data = Commonfunctions.get_company_data(getActivity()!!)
    }

    private fun listnr() {

        val llm = LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false)
        myexpensestatusadapter = MyExpenceStatusAdapter(getActivity()!!, lst, employee_login, company_data, this)
        rv_showstatus!!.setHasFixedSize(true)
        rv_showstatus!!.layoutManager = llm
        rv_showstatus!!.adapter = myexpensestatusadapter
        swipeRefreshLayout!!.setOnRefreshListener {
            // Resetting to page 1 makes expensesuccess clear the list before adding rows, so a
            // refresh replaces the contents rather than appending to them.
            current_page = 1
            // Hide the refresh indicator after two seconds
            Handler().postDelayed({ swipeRefreshLayout!!.isRefreshing = false }, 2000)
            get_data()
        }

        // Loads the next page when the end of the list is reached
        rv_showstatus!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // For example, with 10 rows lastItemPosition is 9, so a page is requested once row
                // 9 becomes the last visible one.
                val pos = llm.findLastVisibleItemPosition()
                val lastItemPosition = recyclerView.adapter!!.itemCount - 1
                // Requests the next page only when the last item is visible, and only while
                // loadmore is set; clearing loadmore here stops
                // repeated scroll callbacks from sending the same page twice before the page's
                // reply re-arms it.
                if (pos == lastItemPosition && loadmore == true) {
                    loadmore = false
                    get_data()
                }
            }
        })

        current_page = 1
        get_data()
    }

    fun get_data() {
        // Once current_page passes total_page, nothing is sent. For example, with total_page 3,
        // the third successful reply sets current_page to 4 and later calls do nothing. In that
        // case loadmore also stays cleared until a refresh reply sets it again.
        if (current_page <= total_page) {

            val tmpheds = HashMap<String, String>()
            tmpheds["Content-Type"] = "application/json"
            tmpheds["APIToken"] = Commonfunctions.get_token(getActivity()!!)

            val tmpparams: JSONObject = JSONObject()
            tmpparams.put("CompanyID", Commonfunctions.get_company_data(activity).companyID)
            tmpparams.put("EmployeeID", Commonfunctions.get_login(getActivity()!!).employeeID)
            // Only claims in the pending status are asked for, one page of PAGE_SIZE rows at a
            // time, numbered by current_page.
            tmpparams.put("Status", ApprovedStatus().pending)
            tmpparams.put("PageNo", current_page)
            tmpparams.put("PageSize", Statusconstants.PAGE_SIZE)

            // The token header and the JSON body built above go to the approve-expense-list
            // endpoint, together with the USER_INFO tag and a wait message.
            Apimanager.post_method(getActivity()!!, this, ApiUrls.URL + ApiUrls.APPROVE_EXPENSE_LIST, tmpparams.toString(), Statusconstants.USER_INFO, "Please wait...", tmpheds)
        }
    }

    fun expensesuccess(mMessage: String) {
        // A reply for page 1 empties the list first, so both the initial load and a refresh start
        // from an empty list.
        if (current_page == 1) {
            lst.clear()
            myexpensestatusadapter!!.notifyDataSetChanged()
        }

        var expenselist = MyExpenselist()
        val gson = Gson()
        expenselist = gson.fromJson(mMessage, MyExpenselist::class.java)

        // Rows from each later page are appended after the rows already shown.
        lst.addAll(expenselist.approvalexpenseclaimlist)
        myexpensestatusadapter!!.notifyDataSetChanged()
        // The page count comes from each reply. current_page is advanced only here, so a failed
        // request leaves it on the same page.
        total_page = expenselist.totalPageSize.toInt()
        current_page++

        if (total_page == 0)
            // A count of 0 is stored as 1. For example, a reply with totalPageSize 0 leaves
            // total_page at 1, so a refresh to page 1 still passes the check in get_data.
            total_page = 1
        // Re-arms the scroll listener, so that reaching the end of the list can request the next
        // page.
        loadmore = true
    }

    fun expensefailure(msg: String) {
        // A "No Record found" reply shows the empty-list message in place of the list. Any other
        // message is shown in an OK dialog.
        if (msg.contains("No Record found")) {
            txt_msg!!.visibility = View.VISIBLE
            txt_msg!!.text = Statusconstants.no_pending_expense
            swipeRefreshLayout!!.visibility = View.GONE
        } else {
            Commonfunctions.custom_dialog_ok(getActivity(), msg)
        }
        // loadmore is set again after a failure. Since current_page did not change, the next
        // scroll to the end asks for the same page again.
        loadmore = true
    }


    /**
     * str selects which approver's status on the claim is checked: HR, approval authority,
     * reported-to or final authority. An approved or rejected claim only shows the matching
     * message. Any other status opens ExpenseRequestActivity with the claim and a tag naming this
     * list as the source. Any other str value does nothing.
     */
    fun OnItemClicked(data: MyExpense, str: String?) {

        when (str) {
            "HR" ->
                when (data.hrStatus) {
                    ApprovedStatus().approved ->
                        Commonfunctions.custom_dialog_ok(getActivity(), Statusconstants.aprvd_msg)
                    ApprovedStatus().rejected ->
                        Commonfunctions.custom_dialog_ok(getActivity(), Statusconstants.rjct_msg)
                    else -> {
                        val intent = Intent(getActivity(), ExpenseRequestActivity::class.java)
                        intent.putExtra(Statusconstants.sourceActivityTag, Statusconstants.fromLExpenseRequestList)
                        intent.putExtra(Statusconstants.employeeData, data)
                        startActivity(intent)
                    }
                }

            "AA" ->
                when (data.approvalAuthorityStatus) {
                    ApprovedStatus().approved ->
                        Commonfunctions.custom_dialog_ok(getActivity(), Statusconstants.aprvd_msg)
                    ApprovedStatus().rejected ->
                        Commonfunctions.custom_dialog_ok(getActivity(), Statusconstants.rjct_msg)
                    else -> {
                        val intent = Intent(getActivity(), ExpenseRequestActivity::class.java)
                        intent.putExtra(Statusconstants.sourceActivityTag, Statusconstants.fromLExpenseRequestList)
                        intent.putExtra(Statusconstants.employeeData, data)
                        startActivity(intent)
                    }
                }

            "RT" ->
                when (data.reportedToStatus) {
                    ApprovedStatus().approved ->
                        Commonfunctions.custom_dialog_ok(getActivity(), Statusconstants.aprvd_msg)
                    ApprovedStatus().rejected ->
                        Commonfunctions.custom_dialog_ok(getActivity(), Statusconstants.rjct_msg)
                    else -> {
                        val intent = Intent(getActivity(), ExpenseRequestActivity::class.java)
                        intent.putExtra(Statusconstants.sourceActivityTag, Statusconstants.fromLExpenseRequestList)
                        intent.putExtra(Statusconstants.employeeData, data)
                        startActivity(intent)
                    }
                }

            "FA" ->
                when (data.finalAuthorityStatus) {
                    ApprovedStatus().approved ->
                        Commonfunctions.custom_dialog_ok(getActivity(), Statusconstants.aprvd_msg)
                    ApprovedStatus().rejected ->
                        Commonfunctions.custom_dialog_ok(getActivity(), Statusconstants.rjct_msg)
                    else -> {
                        val intent = Intent(getActivity(), ExpenseRequestActivity::class.java)
                        intent.putExtra(Statusconstants.sourceActivityTag, Statusconstants.fromLExpenseRequestList)
                        intent.putExtra(Statusconstants.employeeData, data)
                        startActivity(intent)
                    }
                }

            else -> {

            }
        }

    }
}

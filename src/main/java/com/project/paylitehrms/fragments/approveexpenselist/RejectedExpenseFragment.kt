/*
 * Shows a paged list of expense claims in rejected status, fetched from the approve-expense-list
 * endpoint, with pull-to-refresh and load-more on scroll. onCreateView binds the views, reads the
 * stored login and company data, wires the adapter and listeners, and requests page 1. get_data
 * posts a request for current_page, passing this fragment to Apimanager.post_method, and
 * expensesuccess or expensefailure take the reply body or error message. current_page, total_page
 * and loadmore are shared between the request and reply steps and decide whether another page is
 * requested. OnItemClicked takes an item and a role code and either shows a status dialog or opens
 * the expense request screen.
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

class RejectedExpenseFragment(act: Activity? = null) : Fragment() {
    /**
     * Uses the Activity given to the constructor if there is one, or else requireActivity(); lazy,
     * so the fallback runs on first use in get_data, while the fragment is attached.
     */
    private val act: Activity by lazy { act ?: requireActivity() }

    var rv_showstatus: RecyclerView? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    var txt_msg: TextView? = null
    /**
     * The next page to request; set to 1 on refresh and at start, and advanced only after a
     * successful reply.
     */
    var current_page = 1
    /**
     * Starts at 1 so the first call to get_data passes its page check before any reply has set the
     * real count.
     */
    var total_page = 1
    /**
     * Gates the scroll listener.
     */
    var loadmore = true
    var employee_login: LoginModel? = null
    var company_data: UserCompanyData? = null

    /**
     * Backing list handed to the adapter by reference, so changes here show after a
     * notifyDataSetChanged call.
     */
    private val lst = ArrayList<MyExpense>()
    private var myexpensestatusadapter: MyExpenceStatusAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        val view = inflater.inflate(R.layout.activity_my_pending_list, container, false)
        init(view)
        listnr()
        return view
    }

    private fun init(rootview: View) {
        swipeRefreshLayout = rootview.findViewById(R.id.swipeRefreshLayout)
        rv_showstatus = rootview.findViewById(R.id.rv_showstatus)
        txt_msg = rootview.findViewById(R.id.txt_msg)
        // activity!! throws if the fragment is not attached; onCreateView runs while it is.
        employee_login = Commonfunctions.get_login(activity!!)
        company_data = Commonfunctions.get_company_data(activity!!)
    }

    private fun listnr() {
        val linearLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        myexpensestatusadapter = MyExpenceStatusAdapter(
            activity!!, lst, employee_login, company_data, this
        )
        rv_showstatus!!.setHasFixedSize(true)
        rv_showstatus!!.layoutManager = linearLayoutManager
        rv_showstatus!!.adapter = myexpensestatusadapter
        // Resetting current_page makes expensesuccess clear lst before adding, so a refresh
        // replaces rows instead of appending them.
        swipeRefreshLayout!!.setOnRefreshListener {
            current_page = 1
            // The spinner is hidden after a fixed 2000 ms whether or not the reply has arrived.
            Handler().postDelayed({
                swipeRefreshLayout!!.isRefreshing = false
            }, 2000)
            get_data()
        }
        rv_showstatus!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Fires the next page request once the last item of the list is visible.
                if (linearLayoutManager.findLastVisibleItemPosition() == recyclerView.adapter!!.itemCount - 1) {
                    if (loadmore) {
                        // Cleared here and set back to true only when the page's reply arrives, so
                        // scrolling cannot queue a second request while one is pending.
                        loadmore = false
                        get_data()
                    }
                }
            }
        })
        // Initial load of page 1 once the adapter and listeners are in place.
        current_page = 1
        get_data()
    }

    fun get_data() {
        // Stops once every page is loaded: with total_page 3, the third reply sets current_page to
        // 4 and no request is sent. In that case loadmore, already cleared by the scroll listener,
        // stays false until a later reply resets it.
        if (current_page <= total_page) {
            val map = HashMap<String, String>()
            map["Content-Type"] = "application/json"
            // Token read from stored app data and sent as a header next to the JSON content type.
            map["APIToken"] = Commonfunctions.get_token(activity!!)
            val jsonObject = JSONObject().apply {
                put("CompanyID", Commonfunctions.get_company_data(act).companyID)
                put("EmployeeID", Commonfunctions.get_login(activity!!).employeeID)
                // The Status filter is what limits this list to rejected claims.
                put("Status", ApprovedStatus().rejected)
                // PageNo and PageSize together choose which slice of rows the reply holds.
                put("PageNo", current_page)
                put("PageSize", Statusconstants.PAGE_SIZE)
            }
            Apimanager.post_method(
                activity!!,
                this, ApiUrls.URL + ApiUrls.APPROVE_EXPENSE_LIST, jsonObject.toString(),
                Statusconstants.USER_INFO, "Please wait...", map
            )
        }
    }

    fun expensesuccess(mMessage: String) {
        // Only a page-1 reply wipes the list, which is what makes refresh and the first load start
        // clean.
        if (current_page == 1) {
            lst.clear()
            myexpensestatusadapter!!.notifyDataSetChanged()
        }
        val expenselist = Gson().fromJson(mMessage, MyExpenselist::class.java)
        lst.addAll(expenselist.approvalexpenseclaimlist)
        myexpensestatusadapter!!.notifyDataSetChanged()
        // Server page count; the check below turns 0 into 1.
        total_page = expenselist.totalPageSize.toInt()
        // Advanced after the count is read, so the next get_data asks for the following page.
        current_page++
        if (total_page == 0) {
            total_page = 1
        }
        loadmore = true
    }

    fun expensefailure(msg: String) {
        // A reply containing "No Record found" swaps the list for the empty-state text and hides
        // the swipe layout, which also removes pull-to-refresh; any other message is shown in a
        // dialog.
        if (msg.contains("No Record found")) {
            txt_msg!!.visibility = View.VISIBLE
            txt_msg!!.text = Statusconstants.no_rejected_expense
            swipeRefreshLayout!!.visibility = View.GONE
        } else {
            Commonfunctions.custom_dialog_ok(activity, msg)
        }
        // Reset after a failure so a later scroll to the end can request the same page again.
        loadmore = true
    }

    /**
     * s picks which approver's status field is checked: RT reportedToStatus, AA
     * approvalAuthorityStatus, HR hrStatus, FA finalAuthorityStatus. Approved or rejected shows
     * the matching message; any other value opens ExpenseRequestActivity with the item and the
     * source tag. A null or unknown code does nothing.
     */
    fun OnItemClicked(expenseAmount: MyExpense, s: String?) {
        if (s != null) {
            when (s) {
                "RT" -> {
                    // A new ApprovedStatus is built for each comparison; only its approved and
                    // rejected values are read.
                    if (expenseAmount.reportedToStatus == ApprovedStatus().approved) {
                        Commonfunctions.custom_dialog_ok(activity, Statusconstants.aprvd_msg)
                    } else if (expenseAmount.reportedToStatus == ApprovedStatus().rejected) {
                        Commonfunctions.custom_dialog_ok(activity, Statusconstants.rjct_msg)
                    } else {
                        startActivity(
                            Intent(activity, ExpenseRequestActivity::class.java)
                                .putExtra(
                                    Statusconstants.sourceActivityTag,
                                    Statusconstants.fromLExpenseRequestList
                                ).putExtra(Statusconstants.employeeData, expenseAmount)
                        )
                    }
                }
                "AA" -> {
                    if (expenseAmount.approvalAuthorityStatus == ApprovedStatus().approved) {
                        Commonfunctions.custom_dialog_ok(activity, Statusconstants.aprvd_msg)
                    } else if (expenseAmount.approvalAuthorityStatus == ApprovedStatus().rejected) {
                        Commonfunctions.custom_dialog_ok(activity, Statusconstants.rjct_msg)
                    } else {
                        startActivity(
                            Intent(activity, ExpenseRequestActivity::class.java)
                                .putExtra(
                                    Statusconstants.sourceActivityTag,
                                    Statusconstants.fromLExpenseRequestList
                                ).putExtra(Statusconstants.employeeData, expenseAmount)
                        )
                    }
                }
                "HR" -> {
                    if (expenseAmount.hrStatus == ApprovedStatus().approved) {
                        Commonfunctions.custom_dialog_ok(activity, Statusconstants.aprvd_msg)
                    } else if (expenseAmount.hrStatus == ApprovedStatus().rejected) {
                        Commonfunctions.custom_dialog_ok(activity, Statusconstants.rjct_msg)
                    } else {
                        startActivity(
                            Intent(activity, ExpenseRequestActivity::class.java)
                                .putExtra(
                                    Statusconstants.sourceActivityTag,
                                    Statusconstants.fromLExpenseRequestList
                                ).putExtra(Statusconstants.employeeData, expenseAmount)
                        )
                    }
                }
                "FA" -> {
                    if (expenseAmount.finalAuthorityStatus == ApprovedStatus().approved) {
                        Commonfunctions.custom_dialog_ok(activity, Statusconstants.aprvd_msg)
                    } else if (expenseAmount.finalAuthorityStatus == ApprovedStatus().rejected) {
                        Commonfunctions.custom_dialog_ok(activity, Statusconstants.rjct_msg)
                    } else {
                        startActivity(
                            Intent(activity, ExpenseRequestActivity::class.java)
                                .putExtra(
                                    Statusconstants.sourceActivityTag,
                                    Statusconstants.fromLExpenseRequestList
                                ).putExtra(Statusconstants.employeeData, expenseAmount)
                        )
                    }
                }
            }
        }
    }
}

/*
 * Shows the signed-in employee's approved expenses as a paged list, with pull-to-refresh and more
 * pages loaded on scroll. get_data posts company ID, employee ID, the approved status, page number
 * and page size through Apimanager with this fragment passed along, and expensesuccess or
 * expensefailure take the reply text. current_page, total_page and loadmore are shared by the
 * refresh listener, the scroll listener, onResume and those two callbacks. A reply for page 1
 * replaces the list, and later pages are appended to it.
 */
package com.project.paylitehrms.fragments.myexpenselist

import android.app.Activity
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
 * The activity passed in (or else the attached one) is kept in hostActivity and used for the company data lookup, while the
 * other calls use the fragment's attached activity.
 */
class MyApprovedExpenseFragment(act : Activity? = null) : Fragment() {
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    var rv_showstatus: RecyclerView? = null
    var company_data: UserCompanyData? = null
    var employee_login: LoginModel? = null
    @get:JvmName("getActivity_2")
    val hostActivity: Activity by lazy { act ?: requireActivity() }
    var txt_msg: TextView? = null
    private var myexpenseStatusAdapter: MyExpenceStatusAdapter? = null
    /**
     * Rows handed to the adapter; only expensesuccess changes this list, and it calls
     * notifyDataSetChanged after each change.
     */
    private val lst: ArrayList<MyExpense> = ArrayList()
    /**
     * Number of the next page to request: reset to 1 by refresh and onResume, and advanced by one
     * after each successful reply.
     */
    var current_page = 1
    /**
     * Page count from the last reply, never below 1; get_data sends nothing once current_page
     * exceeds it.
     */
    var total_page = 1
    var loadmore = true
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.activity_my_pending_list, container, false)
        // init must run before listnr because the adapter is built from the login and company data
        // that init reads.
        init(view)
        listnr()
        return view
    }

    private fun init(rootview: View) {
        swipeRefreshLayout = rootview.findViewById(R.id.swipeRefreshLayout)
        rv_showstatus = rootview.findViewById(R.id.rv_showstatus)
        txt_msg = rootview.findViewById(R.id.txt_msg)

        employee_login = Commonfunctions.get_login(activity!!)
        company_data = Commonfunctions.get_company_data(activity!!)
    }

    private fun listnr() {
        val linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        myexpenseStatusAdapter = MyExpenceStatusAdapter(
            activity!!, lst,
            employee_login, company_data, this
        )
        rv_showstatus!!.setHasFixedSize(true)
        rv_showstatus!!.layoutManager = linearLayoutManager
        rv_showstatus!!.adapter = myexpenseStatusAdapter

        swipeRefreshLayout!!.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Back to page 1 so the reply clears the list instead of appending; the spinner is
                // hidden after two seconds whether or not the reply has arrived.
                current_page = 1
                Handler().postDelayed(Runnable {
                    swipeRefreshLayout!!.isRefreshing = false
                }, 2000)
                get_data()
            }
        })

        // Loads the next page once the last item of the list is visible
        rv_showstatus!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val lastVisiblePosition: Int = linearLayoutManager.findLastVisibleItemPosition()
                // Fires when the last item of the list is visible.
                if (lastVisiblePosition == recyclerView.adapter!!.itemCount - 1) {

                    if (loadmore) {
                        // Cleared before the request so further scroll events cannot queue the
                        // same page twice; the page's reply sets it back to true.
                        loadmore = false

                        get_data()
                    }

                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Every return to the screen reloads from the first page.
        current_page=1
        get_data()
    }

    fun get_data() {
        // Example: with total_page 3, the page-3 reply moves current_page to 4, so later calls
        // send no request.
        if (current_page <= total_page) {
            val map = HashMap<String, String>()
            map["Content-Type"] = "application/json"
            map["APIToken"] = Commonfunctions.get_token(activity!!)
            val jsonObject = JSONObject()
            jsonObject.put("CompanyID",Commonfunctions.get_company_data(hostActivity).companyID)
            jsonObject.put("EmployeeID",Commonfunctions.get_login(activity!!).employeeID)
            jsonObject.put("Status",ApprovedStatus().approved)
            jsonObject.put("PageNo",current_page)
            jsonObject.put("PageSize", Statusconstants.PAGE_SIZE)

            Apimanager.post_method(
                activity!!, this, ApiUrls.URL + ApiUrls.MY_EXPENSE_LIST,
                jsonObject.toString(),Statusconstants.USER_INFO, "Please wait...",map
            )
        }
    }

    fun expensesuccess(mMessage:String)
    {
        // Clearing on page 1 makes a refresh or resume replace the old rows rather than duplicate
        // them.
        if (current_page == 1) {
            lst.clear()
            myexpenseStatusAdapter!!.notifyDataSetChanged()
        }
       val myexpenselist= Gson().fromJson(mMessage, MyExpenselist::class.java)

        lst.addAll(myexpenselist.myexpenselist)
        myexpenseStatusAdapter!!.notifyDataSetChanged()
        swipeRefreshLayout!!.visibility = View.VISIBLE
        txt_msg!!.visibility = View.GONE
        // Integer.parseInt throws NumberFormatException if totalPageSize is not a plain number.
        total_page=Integer.parseInt(myexpenselist.totalPageSize)
        current_page++

        if(total_page==0)
            // A reply with zero pages still counts as one, so a later refresh can request page 1
            // again.
            total_page=1
        loadmore = true
    }
    fun expensefailure(msg:String)
    {
       // current_page is left unchanged here, so the next request asks for the same page again;
       // "No Record found" shows the empty message, and any other text opens a dialog.
       if(msg.contains("No Record found"))

    {

        txt_msg!!.visibility=View.VISIBLE
        txt_msg!!.setText(Statusconstants.no_approve_expense)
        // The list stays hidden until a page with rows arrives.
        swipeRefreshLayout!!.visibility=View.GONE

    }
        else
        Commonfunctions.custom_dialog_ok(activity,msg)
        // Set again on both paths so that scrolling can trigger another request after a failure.
        loadmore = true


    }

}

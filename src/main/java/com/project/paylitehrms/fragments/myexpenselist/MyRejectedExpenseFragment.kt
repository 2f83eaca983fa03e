/*
 * Shows the signed-in employee's rejected expenses as a paged list with pull-to-refresh and
 * load-on-scroll. onCreateView binds the views and wires the adapter and listeners. onResume and
 * pull-to-refresh reset to page 1 and call get_data, which posts the company ID, employee ID,
 * rejected status, page number and page size. expensesuccess and expensefailure handle a page's
 * reply. The fields current_page, total_page and loadmore carry the paging state between these
 * steps.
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

class MyRejectedExpenseFragment(hostActivity: Activity? = null) : Fragment() {

    /**
     * Resolved on first use, so a fragment built without an activity falls back to
     * requireActivity(), which needs the fragment to be attached by then.
     */
    private val hostActivity: Activity by lazy { hostActivity ?: requireActivity() }

    /**
     * Gates the scroll listener: it is cleared when a page is asked for and set back to true by
     * either reply handler.
     */
    var loadmore = true
    /**
     * The next page to request; it starts at 1 and each successful reply moves it on by one.
     */
    var current_page = 1
    /**
     * The page count from the last reply, kept at 1 or more so that page 1 can always be
     * requested.
     */
    var total_page = 1
    var rv_showstatus: RecyclerView? = null
    private val lst = ArrayList<MyExpense>()
    private var myexpenseStatusAdapter: MyExpenceStatusAdapter? = null

    var employee_login: LoginModel? = null
    var company_data: UserCompanyData? = null
    var txt_msg: TextView? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null

    fun getActivity_2(): Activity {
        return hostActivity
    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root: View = inflater.inflate(R.layout.activity_my_pending_list, container, false)
         init(root)
         listnr()
         return root
    }

    private fun init (view: View)
    {
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        rv_showstatus = view.findViewById(R.id.rv_showstatus)
        txt_msg = view.findViewById(R.id.txt_msg)

        employee_login= Commonfunctions.get_login(getActivity()!!)
        company_data= Commonfunctions.get_company_data(getActivity()!!)
    }

    private fun listnr()
    {
        val linearLayoutManager = LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false)

        myexpenseStatusAdapter = MyExpenceStatusAdapter(getActivity()!!, lst,employee_login,company_data,this@MyRejectedExpenseFragment);

        rv_showstatus!!.setHasFixedSize(true)
        rv_showstatus!!.setLayoutManager(linearLayoutManager)
        rv_showstatus!!.setAdapter(myexpenseStatusAdapter)

        swipeRefreshLayout!!.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
        override fun onRefresh() {
            current_page = 1
            // Hides the spinner after two seconds whether or not the reply has arrived.
            Handler().postDelayed(Runnable { swipeRefreshLayout!!.setRefreshing(false) }, 2000)
            get_data()
        } })

        rv_showstatus!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // True when the last row is on screen; with 10 rows, that is when the last visible
                // position is 9.
                if (linearLayoutManager.findLastVisibleItemPosition() == recyclerView.adapter!!.itemCount - 1) {
                    if (loadmore) {
                        // Cleared before the request so repeated onScrolled calls fire only one
                        // call; the page's reply sets it back to true.
                        loadmore = false;
                        get_data()
                    }
                }
            }
        })
    }



    override fun onResume() {
        super.onResume()
        current_page = 1
        get_data()
    }


    private fun get_data()
    {
        // Past the last page nothing is sent. With total_page 3, after the third reply
        // current_page is 4, and loadmore stays false until a later reply arrives.
        if (current_page <= total_page) {
            val headers = HashMap<String, String>()
            headers["Content-Type"] = "application/json"
            headers["APIToken"] = Commonfunctions.get_token(getActivity()!!)

            val jsonObject = JSONObject()
            jsonObject.put("CompanyID", Commonfunctions.get_company_data(hostActivity).companyID);
            jsonObject.put("EmployeeID", Commonfunctions.get_login(getActivity()!!).employeeID);
            jsonObject.put("Status", ApprovedStatus().rejected);
            jsonObject.put("PageNo", current_page);
            jsonObject.put("PageSize", Statusconstants.PAGE_SIZE);

            Apimanager.post_method(
                getActivity()!!,
                this@MyRejectedExpenseFragment,
                ApiUrls.URL + ApiUrls.MY_EXPENSE_LIST,
                jsonObject.toString(),
                Statusconstants.USER_INFO, "Please wait...", headers)

        }
    }




    fun expensesuccess(mMessage: String)
    {
        // Page 1 replaces the list rather than adding to it, so a refresh or resume does not
        // duplicate rows.
        if (current_page==1)
        {
            lst.clear()
            myexpenseStatusAdapter!!.notifyDataSetChanged()
        }

        var exlist= MyExpenselist()
        // The reply JSON maps onto MyExpenselist, and its rows are appended in page order.
        exlist = Gson().fromJson(mMessage, MyExpenselist::class.java)
        lst.addAll(exlist.myexpenselist)
        myexpenseStatusAdapter!!.notifyDataSetChanged()
        swipeRefreshLayout!!.visibility = View.VISIBLE
        txt_msg!!.visibility = View.GONE


        // A reported total of 0 becomes 1 below, so get_data still allows page 1.
        total_page = exlist.totalPageSize.toInt()
        if (total_page == 0)
        {
            total_page = 1
        }
        current_page = current_page + 1
        loadmore = true
    }

    fun expensefailure(msg: String)
    {

        // A reply containing "No Record found" shows the empty-list message in place of the list.
        // Any other message is shown in a dialog.
        if (msg.contains("No Record found")) {
            txt_msg!!.visibility = View.VISIBLE
            txt_msg!!.text = Statusconstants.no_rejected_expense
            swipeRefreshLayout!!.visibility = View.GONE
        }
        else {
            Commonfunctions.custom_dialog_ok(getActivity(), msg)

        }
        // Set back to true on failure too, so scrolling to the end can try the same page again.
        loadmore = true

    }


}

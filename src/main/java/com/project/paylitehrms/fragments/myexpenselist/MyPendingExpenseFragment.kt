/*
 * Shows the signed-in employee's pending expenses as a paged list with pull-to-refresh.
 * onCreateView finds the views, reads the stored login and company data, and wires the adapter,
 * refresh listener and scroll listener. onResume then restarts loading from page 1. get_data posts
 * one page request, and the reply is handled by expensesuccess, which appends rows and advances
 * the page, or by expensefailure. current_page, total_page and loadmore are state shared by the
 * listeners, the request and both reply handlers.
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
import org.json.JSONObject

class MyPendingExpenseFragment(hostActivity: Activity? = null): Fragment() {

    /**
     * Uses the activity passed to the constructor when there is one, otherwise the attached
     * activity; because it is lazy, the fallback is resolved on first read and then kept.
     */
    val hostActivity: Activity by lazy { hostActivity ?: requireActivity() }

    var swipeRefreshLayout: SwipeRefreshLayout?=null

    var rv_showstatus: RecyclerView?=null
    private var myexpenseStatusAdapter: MyExpenceStatusAdapter?=null
    var txt_msg: TextView?=null
    var employee_login: LoginModel?=null
    var company_data: UserCompanyData?=null

    /**
     * The next page to request; it starts at 1 and is reset to 1 by refresh and resume.
     */
    var current_page=1
    /**
     * The page count from the last successful reply, kept at 1 or more; get_data stops requesting
     * once current_page passes it.
     */
    var total_page=1
    var loadmore=true

    /**
     * The same list object is handed to the adapter, so changes here appear after
     * notifyDataSetChanged.
     */
    private val lst=ArrayList<MyExpense>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        var view=inflater.inflate(R.layout.activity_my_pending_list,container,false)
        init(view)
        listnr()
        return view
    }
    private fun init(rootview:View)
    {
        swipeRefreshLayout=rootview.findViewById(R.id.swipeRefreshLayout)
        rv_showstatus=rootview.findViewById(R.id.rv_showstatus)
        txt_msg=rootview.findViewById(R.id.txt_msg)

        // activity!! throws if the fragment is detached; init only runs from onCreateView, while
        // it is attached.
        employee_login= Commonfunctions.get_login(activity!!)
        company_data= Commonfunctions.get_company_data(activity!!)

    }

    private fun listnr()
    {

        val linearLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        myexpenseStatusAdapter=MyExpenceStatusAdapter(activity!!,lst,employee_login,company_data,this)
        rv_showstatus!!.setHasFixedSize(true)
        rv_showstatus!!.layoutManager = linearLayoutManager
        rv_showstatus!!.adapter= myexpenseStatusAdapter

        // The spinner is hidden after 2 seconds whether or not the reply has arrived.
        swipeRefreshLayout!!.setOnRefreshListener {
            // Resetting to page 1 makes the next success clear the old rows instead of appending
            // to them.
            current_page=1
            Handler().postDelayed(Runnable { swipeRefreshLayout!!.isRefreshing = false }, 2000)
            get_data()
        }

        // Request the next page once the end of the list is reached
        rv_showstatus!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Fires when the last item of the list is visible; loadmore stays false until
                // the page's reply arrives, so scrolling fires at most one request at a time.
                if (linearLayoutManager.findLastVisibleItemPosition() == recyclerView.adapter!!.itemCount - 1) {
                    if (loadmore) {
                        loadmore = false
                        get_data()
                    }
                }
            }
        })
    }

    override fun onResume(){
        super.onResume()
        // Each return to this screen reloads from the first page.
        current_page=1
        get_data()
    }

    internal fun get_data()
    {
        // Once every page is loaded this sends nothing: with total_page 3, the third reply leaves
        // current_page at 4.
        if (current_page<=total_page) {
            val map = HashMap<String, String>()
            map["Content-Type"] = "application/json"
            map["APIToken"] = Commonfunctions.get_token(activity!!)

            val json = JSONObject()
            json.put("CompanyID", Commonfunctions.get_company_data(hostActivity).companyID)
            json.put("EmployeeID", Commonfunctions.get_login(activity!!).employeeID)
            json.put("Status", ApprovedStatus().pending)
            json.put("PageNo", current_page)
            json.put("PageSize", Statusconstants.PAGE_SIZE)

            Apimanager.post_method(activity!!, this, ApiUrls.URL + ApiUrls.MY_EXPENSE_LIST, json.toString(), Statusconstants.USER_INFO, "Please wait...", map)
        }
    }

    fun expensesuccess(mMessage: String)
    {
        // A page-1 reply replaces the list, so a refresh or resume does not duplicate rows.
        if(current_page==1) {
            lst.clear()
            myexpenseStatusAdapter!!.notifyDataSetChanged()
        }

        var myexpenselist = MyExpenselist()
        val gson = Gson()
        myexpenselist= gson.fromJson(mMessage, MyExpenselist::class.java)
        lst.addAll(myexpenselist.myexpenselist)
        myexpenseStatusAdapter!!.notifyDataSetChanged()
        swipeRefreshLayout!!.visibility=View.VISIBLE
        txt_msg!!.visibility=View.GONE

        // A reply for page 1 with totalPageSize "3" gives total_page 3 and current_page 2.
        total_page =myexpenselist.totalPageSize.toInt()
        current_page++

        if(total_page==0){ total_page=1 }
        loadmore = true
    }

    fun expensefailure(msg:String)
    {
        // This is a case-sensitive substring match that shows the empty message and hides the
        // list; any other message opens a dialog. current_page is left unchanged, so the next load
        // asks for the same page.
        if (msg.contains("No Record found",false)){
            txt_msg!!.visibility=View.VISIBLE
            txt_msg!!.text=Statusconstants.myno_pending_expense
            swipeRefreshLayout!!.visibility=View.GONE
        }
        else
        { Commonfunctions.custom_dialog_ok(activity,msg)
        }
        // This re-enables scroll loading after a failure, just as expensesuccess does after a
        // success.
        loadmore = true
    }
}

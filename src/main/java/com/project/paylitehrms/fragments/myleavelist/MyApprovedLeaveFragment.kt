/*
 * Shows the signed-in employee's approved leave requests as a paged list, with pull-to-refresh and
 * loading of further pages on scroll. onCreateView binds the views, reads the stored login and
 * company data, and wires the adapter and listeners. onResume and a refresh reset to page 1 and
 * call get_data, which posts a JSON request through Apimanager. leavesuccess and leavefailure take
 * the reply text and update the shared list, the page counters and the loadmore flag.
 */
package com.project.paylitehrms.fragments.myleavelist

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
import com.project.paylitehrms.adapters.MyleaveStatusAdapter
import com.project.paylitehrms.model.ApprovedStatus
import com.project.paylitehrms.model.LoginModel
import com.project.paylitehrms.model.Myleave
import com.project.paylitehrms.model.Myleavelist
import com.project.paylitehrms.model.UserCompanyData
import com.project.paylitehrms.utils.Commonfunctions
import com.project.paylitehrms.utils.Statusconstants
import com.project.paylitehrms.websevices.ApiUrls
import com.project.paylitehrms.websevices.Apimanager

import org.json.JSONObject

class MyApprovedLeaveFragment(act: Activity? = null): Fragment() {
    /**
     * Uses the activity passed to the constructor if there is one, otherwise the host activity at
     * first access, so it must not be read before the fragment is attached.
     */
    val act: Activity by lazy { act ?: requireActivity() }
    var rv_showstatus: RecyclerView? = null
    private var myleaveStatusAdapter: MyleaveStatusAdapter? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    var txt_msg: TextView? = null
    var employee_login: LoginModel? = null
    var company_data: UserCompanyData? = null
    /**
     * current_page is the next page to request and total_page is the count from the last reply;
     * both start at 1 so the first request passes the guard in get_data.
     */
    var current_page:Int =1
    var total_page:Int =1
    var loadmore:Boolean =true
    /**
     * The adapter holds this same list, so it is changed in place and the adapter is notified
     * after each change.
     */
    private  val lst = ArrayList<Myleave>()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.activity_my_pending_list, container, false)
        init(view)
        listnr()
        return view
    }
    private fun init(rootview: View?) {
        swipeRefreshLayout = rootview!!.findViewById(R.id.swipeRefreshLayout)
        rv_showstatus = rootview.findViewById(R.id.rv_showstatus)
        txt_msg = rootview.findViewById(R.id.txt_msg)
        employee_login = Commonfunctions.get_login(activity!!)
        company_data = Commonfunctions.get_company_data(activity!!)
    }
    private fun listnr() {
        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        myleaveStatusAdapter = MyleaveStatusAdapter(activity!!, lst,employee_login,company_data,this)
        rv_showstatus!!.setHasFixedSize(true)
        rv_showstatus!!.layoutManager = layoutManager
        rv_showstatus!!.adapter = myleaveStatusAdapter
        swipeRefreshLayout!!.setOnRefreshListener {
            current_page = 1
            // Hides the spinner after a fixed two seconds, whether or not the reply has arrived.
            Handler().postDelayed({
                swipeRefreshLayout!!.isRefreshing = false
            }, 2000)
            get_data()
        }
        // Loads the next page once the list is scrolled to its end
        rv_showstatus!!.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if(layoutManager.findLastVisibleItemPosition()==recyclerView.adapter!!.itemCount - 1){
                    if(loadmore){
                        // Cleared before the request so further scroll events do not start a
                        // second load for the same page; the page's reply sets it back to true.
                        loadmore = false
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

    internal  fun get_data() {
        // Stops once every page is loaded: with total_page 3, the third success leaves
        // current_page at 4, so further scrolling sends nothing until a refresh resets it.
        if (current_page<=total_page){
            var map : HashMap<String,String> = HashMap()
            map.put("Content-Type","application/json")
            map.put("APIToken",Commonfunctions.get_token(activity!!))

            val obj: JSONObject  =  JSONObject()
            obj.put("CompanyID", Commonfunctions.get_company_data(act).companyID)
            obj.put("EmployeeID", Commonfunctions.get_login(activity!!).employeeID)
            // Limits the request to approved leaves.
            obj.put("Status", ApprovedStatus().approved)
            obj.put("PageNo", current_page)
            obj.put("PageSize", Statusconstants.PAGE_SIZE)

            Apimanager.post_method(activity!!, this,
                    ApiUrls.URL+ApiUrls.MY_LEAVE_LIST, obj.toString(),
                    Statusconstants.USER_INFO, "Please wait...", map)
        }
    }

    fun leavesuccess(mMessage: String) {
        // A page-1 reply replaces the list instead of appending, so a refresh does not duplicate
        // entries.
        if(current_page==1){
            lst.clear()
            myleaveStatusAdapter!!.notifyDataSetChanged()
        }
        val myleavelist = Gson().fromJson(mMessage, Myleavelist::class.java)
        lst.addAll(myleavelist.myleavelist)
        myleaveStatusAdapter!!.notifyDataSetChanged()
        swipeRefreshLayout!!.visibility = View.VISIBLE
        txt_msg!!.visibility = View.GONE
        total_page = myleavelist.totalPageSize.toInt()
        current_page++
        if (total_page==0){total_page=1}
        loadmore = true
    }

    fun leavefailure(msg: String) {
        // An empty result shows the message text in place of the list; any other failure opens a
        // dialog instead.
        if (msg.contains("No Record found")){
            txt_msg!!.visibility = View.VISIBLE
            txt_msg!!.text = Statusconstants.no_approve_leave
            swipeRefreshLayout!!.visibility = View.GONE
        }else{
            Commonfunctions.custom_dialog_ok(activity, msg)
        }
        // Re-enabled on failure as well, so a later scroll to the end can try the same page again.
        loadmore = true
    }
}

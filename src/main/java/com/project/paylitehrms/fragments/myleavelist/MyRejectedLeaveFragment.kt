/*
 * Shows the signed-in employee's rejected leave requests as a paged list with pull-to-refresh.
 * onCreateView binds the views and wires the adapter and listeners, while onResume, a refresh or
 * reaching the list's end calls get_data, which posts one page request through Apimanager with
 * this fragment passed along. leavesuccess and leavefailure take the reply and update the list or
 * the empty message. current_page, total_page, loadmore and lst are shared across these calls and
 * hold the paging state.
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

class MyRejectedLeaveFragment(act: Activity? = null): Fragment() {

    /**
     * Uses the activity passed to the constructor if there is one; otherwise it resolves the
     * attached activity on first read, and requireActivity throws if that read happens while
     * detached.
     */
    val act: Activity by lazy { act ?: requireActivity() }


    var swipeRefreshLayout: SwipeRefreshLayout? = null
    var rv_showstatus: RecyclerView? = null
    private var myleaveStatusAdapter: MyleaveStatusAdapter? = null
    var employee_login: LoginModel? = null
    var company_data: UserCompanyData? = null
    var txt_msg:TextView?=null
    /**
     * current_page is the next page to request and total_page the page count from the latest
     * reply; starting both at 1 lets the first request through.
     */
    var current_page = 1
    var total_page = 1
    var loadmore = true
    /**
     * The adapter is built on this same list, so it is changed in place and the adapter notified
     * rather than being replaced.
     */
    private val lst = ArrayList<Myleave>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view=inflater.inflate(R.layout.activity_my_pending_list, container, false)
        init(view)
        listnr()
        return view
    }

    private fun init(rootview: View) {
        swipeRefreshLayout=rootview.findViewById(R.id.swipeRefreshLayout)
        rv_showstatus=rootview.findViewById(R.id.rv_showstatus)
        txt_msg=rootview.findViewById(R.id.txt_msg)
        // activity!! throws if the fragment is not attached; init only runs from onCreateView,
        // where it is.
        employee_login = Commonfunctions.get_login(activity!!)
        company_data = Commonfunctions.get_company_data(activity!!)
    }

    private fun listnr() {

        val linearLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        myleaveStatusAdapter = MyleaveStatusAdapter(activity!!, lst, employee_login, company_data,this@MyRejectedLeaveFragment)
        rv_showstatus!!.setHasFixedSize(true)
        rv_showstatus!!.layoutManager = linearLayoutManager
        rv_showstatus!!.adapter = myleaveStatusAdapter
        // A refresh restarts at page 1; the spinner is hidden after a fixed 2 seconds, whether or
        // not the reply has arrived.
        swipeRefreshLayout!!.setOnRefreshListener {
            current_page = 1
            Handler().postDelayed(
                {
                    swipeRefreshLayout!!.isRefreshing = false
                }, 2000
            )
            get_data()
        }

        // Load the next page once the list has been scrolled to its end
        rv_showstatus!!.addOnScrollListener(object:RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView:RecyclerView, dx:Int, dy:Int) {
                // Paging is guarded by loadmore: it is cleared here so repeated scroll events fire
                // one request, and the page's reply sets it back to true.
                if (linearLayoutManager.findLastVisibleItemPosition() == recyclerView.adapter!!.itemCount - 1 && loadmore) {
                    loadmore = false
                    get_data()
                }
            }
        })

    }

    override fun onResume() {
        super.onResume()
        // Resetting here makes every return to the screen reload from page 1, and leavesuccess
        // clears the old rows for that page.
        current_page = 1
        get_data()
    }

    internal fun get_data(){
        // Past the last page nothing is sent, and after a scroll-triggered call loadmore stays
        // false, so later scroll-end events do nothing until a refresh or resume resets
        // current_page.
        if (current_page <= total_page) {
            val map = HashMap<String, String>()
            map.put("Content-Type", "application/json")
            map.put("APIToken", Commonfunctions.get_token(activity!!))


            val params = JSONObject()
            // Company data is read through the act property, while the rest of
            // the request uses the attached activity.
            params.put("CompanyID",Commonfunctions.get_company_data(act).companyID)
            params.put("EmployeeID",Commonfunctions.get_login(activity!!).employeeID)
            params.put("Status",ApprovedStatus().rejected)
            params.put("PageNo", current_page)
            params.put("PageSize", Statusconstants.PAGE_SIZE)


            Apimanager.post_method(
                activity!!,
                this@MyRejectedLeaveFragment,
                ApiUrls.URL + ApiUrls.MY_LEAVE_LIST,
                params.toString(),
                Statusconstants.USER_INFO,
                "Please wait...",
                map
            )
        }

    }

    /**
     * On page 1 the list is cleared before appending, so a reload replaces the rows; later pages
     * append.
     */
    fun leavesuccess(mMessage: String) {
        if (current_page == 1) {
            lst.clear()
            myleaveStatusAdapter!!.notifyDataSetChanged()
        }

        val myleavelist_model: Myleavelist = Gson().fromJson(mMessage, Myleavelist::class.java)

            lst.addAll(myleavelist_model.myleavelist)
            myleaveStatusAdapter!!.notifyDataSetChanged()
        swipeRefreshLayout!!.visibility = View.VISIBLE
        txt_msg!!.visibility = View.GONE

        // Integer.parseInt throws NumberFormatException if totalPageSize is not an integer string.
        // Example: with "3", after page 1 current_page becomes 2; after page 3 it becomes 4, which
        // exceeds 3 and stops get_data.
        total_page = Integer.parseInt(myleavelist_model.totalPageSize)
        current_page++
        if (total_page == 0) {
            total_page++
        }
        loadmore = true

    }

    fun leavefailure(msg: String) {
        // A message containing "No Record found" swaps the list for the empty-state text; any
        // other message is shown in a dialog. In both cases loadmore is set back to true so the
        // next scroll can request again.
        if(msg.contains("No Record found")){
            txt_msg!!.visibility=View.VISIBLE
            txt_msg!!.setText(Statusconstants.no_rejected_leave)
            swipeRefreshLayout!!.visibility=View.GONE
        }else
            Commonfunctions.custom_dialog_ok(activity, msg)
        loadmore = true


    }


}

/*
 * Shows the signed-in employee's rejected leave requests in a paged list and reacts when a row is
 * picked. On view creation it reads the stored login and company data, wires the RecyclerView to
 * an adapter over the shared list `lst`, and loads page 1. Scrolling to the last row or pulling to
 * refresh calls get_data, which posts one page request with the token, company, employee, rejected
 * status and page number. leavesuccess appends the parsed page and advances current_page, while
 * leavefailure shows an empty message or a dialog. Both reset loadmore so the next fetch can
 * start.
 */
package com.project.paylitehrms.fragments.approveleavelist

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
import com.project.paylitehrms.activity.LeaveRequest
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
import java.util.HashMap

class RejectedLeaveFragment(act: Activity? = null)  : Fragment(){
    /**
     * Uses the activity passed to the constructor if there is one; otherwise, on first access, it
     * uses the attached activity, which throws if the fragment is not attached by then.
     */
    val act: Activity by lazy { act ?: requireActivity() }
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    var rv_showstatus: RecyclerView? = null
    private var myleavetatusadapter: MyleaveStatusAdapter? = null
    var employee_login: LoginModel?=null
    var company_data: UserCompanyData? = null
    var txt_msg: TextView? = null
    /**
     * The next page to request, starting at 1. get_data only sends a request while this is at most
     * total_page, and leavesuccess sets total_page from the server.
     */
    var current_page = 1
    var total_page = 1
    /**
     * Set false before a scroll-triggered fetch and back to true in both leavesuccess and
     * leavefailure, so only one paging request runs at a time.
     */
    var loadmore = true
    private val lst = ArrayList<Myleave>()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.activity_my_pending_list, container, false)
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
        // The adapter holds `lst` itself, so later changes to that list only show after
        // notifyDataSetChanged.
        myleavetatusadapter = MyleaveStatusAdapter(activity!!, lst, employee_login, company_data,this)
        rv_showstatus!!.setHasFixedSize(true)
        rv_showstatus!!.layoutManager = linearLayoutManager
        rv_showstatus!!.adapter = myleavetatusadapter
        swipeRefreshLayout!!.setOnRefreshListener {
            current_page = 1
            // The spinner is hidden after 2000 ms whether or not the response has arrived.
            Handler().postDelayed({ swipeRefreshLayout!!.isRefreshing = false }, 2000)
            get_data()
        }
        rv_showstatus!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Fires when the last item is visible; loadmore keeps one scroll burst from sending
                // several requests.
                if (linearLayoutManager.findLastVisibleItemPosition() == recyclerView.adapter!!.itemCount - 1) {
                    if (loadmore) {
                        loadmore = false
                        get_data()
                    }
                }
            }
        })
        // First load when the view is built. With total_page starting at 1, this request always
        // goes out.
        current_page = 1
        get_data()

    }

    fun get_data() {
        // Stops paging once every page has been fetched. For example, with total_page 3, the
        // request after page 3 is skipped because current_page is 4.
        if (current_page <= total_page) {
            val header = HashMap<String, String>()
            header["Content-Type"] = "application/json"
            header["APIToken"] = Commonfunctions.get_token(activity!!)


            val jsonObject = JSONObject()
            // CompanyID is read through `act`, while the token and EmployeeID are read through
            // `activity!!`.
            jsonObject.put("CompanyID", Commonfunctions.get_company_data(act).companyID)
            jsonObject.put("EmployeeID", Commonfunctions.get_login(activity!!).employeeID)
            // Asks the server only for rejected leaves, and PageNo and PageSize select one slice.
            jsonObject.put("Status", ApprovedStatus().rejected)
            jsonObject.put("PageNo", current_page)
            jsonObject.put("PageSize", Statusconstants.PAGE_SIZE)
            Apimanager.post_method(activity!!, this,
                ApiUrls.URL + ApiUrls.APPROVE_LEAVE_LIST, jsonObject.toString(), Statusconstants.USER_INFO, "Please wait...", header)
        }
    }

    fun leavesuccess(mMessage: String) {
        // A response for page 1 replaces the list instead of adding to it. This is how a
        // pull-to-refresh, which resets current_page to 1, starts from an empty list.
        if (current_page == 1) {
            lst.clear()
            myleavetatusadapter!!.notifyDataSetChanged()
        }
        var leavelist = Myleavelist()
        leavelist = Gson().fromJson(mMessage, Myleavelist::class.java)
        lst.addAll(leavelist.pendingleavelist)
        myleavetatusadapter!!.notifyDataSetChanged()
        // totalPageSize arrives as text. Integer.parseInt throws NumberFormatException if it is
        // not a number.
        total_page = Integer.parseInt(leavelist.totalPageSize)
        current_page++
        if (total_page == 0) {
            total_page = 1
        }
        loadmore = true
    }

    fun leavefailure(msg: String) {
        // Only a message containing "No Record found" counts as empty. It shows the
        // no_rejected_leave text and hides the list's swipe layout. Any other message goes to an
        // OK dialog.
        if (msg.contains("No Record found")) {
            txt_msg!!.visibility = View.VISIBLE
            txt_msg!!.text = Statusconstants.no_rejected_leave
            swipeRefreshLayout!!.visibility = View.GONE

        } else {
            Commonfunctions.custom_dialog_ok(activity, msg)
        }
        loadmore = true
    }


    /**
     * `manager` picks which status field of the leave to check. "AA" checks
     * approvalAuthorityStatus, "FA" checks finalAuthorityStatus, "HR" checks hrStatus, and "NA"
     * and "RT" check reportedToStatus. An approved or rejected value shows the matching message.
     * Any other value opens LeaveRequest with the leave and the fromLeaveRequestList source tag. A
     * null or unlisted `manager` does nothing.
     */
    fun OnItemClicked(myleave: Myleave, manager: String?) {
       when(manager){
           "AA"->{
            if(myleave.approvalAuthorityStatus== ApprovedStatus().approved){
                Commonfunctions.custom_dialog_ok(activity, Statusconstants.aprvd_msg)
            }else if(myleave.approvalAuthorityStatus== ApprovedStatus().rejected){
                Commonfunctions.custom_dialog_ok(activity, Statusconstants.rjct_msg)
            }else{
                // Only reached when the checked status is neither approved nor rejected. The leave
                // is passed whole under employeeData for LeaveRequest to read.
                val i = Intent(activity, LeaveRequest::class.java)
                i.putExtra(Statusconstants.sourceActivityTag, Statusconstants.fromLeaveRequestList)
                i.putExtra(Statusconstants.employeeData, myleave)
                startActivity(i)
            }
        }
           "FA"->{
               if(myleave.finalAuthorityStatus==ApprovedStatus().approved){
                   Commonfunctions.custom_dialog_ok(activity, Statusconstants.aprvd_msg)
               }else if(myleave.finalAuthorityStatus== ApprovedStatus().rejected){
                   Commonfunctions.custom_dialog_ok(activity, Statusconstants.rjct_msg)
               }else{
                   val i = Intent(activity, LeaveRequest::class.java)
                   i.putExtra(Statusconstants.sourceActivityTag, Statusconstants.fromLeaveRequestList)
                   i.putExtra(Statusconstants.employeeData, myleave)
                   startActivity(i)
               }
           }
           "NA"->{
               // For "NA", a decided reportedToStatus shows its message.
               if(myleave.reportedToStatus== ApprovedStatus().approved){
                   Commonfunctions.custom_dialog_ok(activity, Statusconstants.aprvd_msg)
               }else if(myleave.reportedToStatus== ApprovedStatus().rejected){
                   Commonfunctions.custom_dialog_ok(activity, Statusconstants.rjct_msg)
               }else{
                   val i = Intent(activity, LeaveRequest::class.java)
                   i.putExtra(Statusconstants.sourceActivityTag, Statusconstants.fromLeaveRequestList)
                   i.putExtra(Statusconstants.employeeData, myleave)
                   startActivity(i)
               }
           }
           "HR"->{
               if(myleave.hrStatus== ApprovedStatus().approved){
                   Commonfunctions.custom_dialog_ok(activity,Statusconstants.aprvd_msg)
               }else if(myleave.hrStatus== ApprovedStatus().rejected){
                   Commonfunctions.custom_dialog_ok(activity,Statusconstants.rjct_msg)
               }else{
                   val i = Intent(activity, LeaveRequest::class.java)
                   i.putExtra(Statusconstants.sourceActivityTag, Statusconstants.fromLeaveRequestList)
                   i.putExtra(Statusconstants.employeeData, myleave)
                   startActivity(i)
               }
           }
           "RT"->{
               // "RT" checks the same reportedToStatus field as "NA", so both roles behave the
               // same.
               if(myleave.reportedToStatus== ApprovedStatus().approved){
                   Commonfunctions.custom_dialog_ok(activity,Statusconstants.aprvd_msg)
               }else if(myleave.reportedToStatus== ApprovedStatus().rejected){
                   Commonfunctions.custom_dialog_ok(activity, Statusconstants.rjct_msg)
               }else{
                   val i = Intent(activity, LeaveRequest::class.java)
                   i.putExtra(Statusconstants.sourceActivityTag, Statusconstants.fromLeaveRequestList)
                   i.putExtra(Statusconstants.employeeData, myleave)
                   startActivity(i)
               }
           }
       }

    }


}

/*
 * Shows a paged list of the logged-in employee's approved leave requests in a RecyclerView, one
 * API page at a time. onCreateView binds views and stored login and company data in init, then
 * listnr sets up the adapter, swipe-to-refresh and scroll paging and requests page 1. get_data
 * posts a request for current_page and passes this fragment to Apimanager. leavesuccess appends
 * the parsed page and advances current_page. leavefailure shows an empty-state message or a
 * dialog. Both set loadmore back to true. Tapping a row reaches OnItemClicked, which shows a
 * message for a decided leave or opens LeaveRequest with it.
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
import java.util.ArrayList
import java.util.HashMap
import org.json.JSONObject

/**
 * The optional constructor argument is used only by activityHost.
 */
class ApprovedLeaveFragment(act: Activity? = null) : Fragment() {

    /**
     * The adapter is given this same list, so every change to it is followed by
     * notifyDataSetChanged.
     */
    private val lst = ArrayList<Myleave>()

    var swipeRefreshLayout: SwipeRefreshLayout?=null
    var rv_showstatus: RecyclerView?=null
    var txt_msg: TextView?=null
    var employee_login: LoginModel?=null
    var company_data: UserCompanyData?=null
    private var myleavetatusadapter: MyleaveStatusAdapter?=null

    /**
     * Resolved on first use; when no activity was passed in, it falls back to requireActivity,
     * which throws if the fragment is not attached at that moment.
     */
    val activityHost: Activity by lazy { act ?: requireActivity() }
    /**
     * current_page is the next page to request. total_page starts at 1 so the first request passes
     * the check in get_data.
     */
    var current_page = 1
    var total_page=1
    var loadmore = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        var view=inflater.inflate(R.layout.activity_my_pending_list, container, false)
        // init must run before listnr, because listnr dereferences rv_showstatus and
        // swipeRefreshLayout with !!.
        init(view)
        listnr()

        return view
    }

    private fun init(rootview: View) {

        swipeRefreshLayout=rootview.findViewById(R.id.swipeRefreshLayout)
        rv_showstatus=rootview.findViewById(R.id.rv_showstatus)
        txt_msg=rootview.findViewById(R.id.txt_msg)
        // activity!! throws if the fragment is not attached, so init is only valid from
        // onCreateView onward.
        employee_login=Commonfunctions.get_login(activity!!)
        company_data=Commonfunctions.get_company_data(activity!!)
    }

    private fun listnr() {

        var layoutManager= LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false)
        myleavetatusadapter=MyleaveStatusAdapter(activity!!,lst,employee_login, company_data,this )
        rv_showstatus!!.setHasFixedSize(true)
        rv_showstatus!!.layoutManager=layoutManager
        rv_showstatus!!.adapter=myleavetatusadapter

        // A refresh resets paging to page 1, so the next successful reply clears the list before
        // adding rows. The spinner is hidden after a fixed 2 seconds, whether or not a reply has
        // arrived.
        swipeRefreshLayout.apply { this!!.setOnRefreshListener {

            current_page=1
            Handler().postDelayed(Runnable { swipeRefreshLayout!!.isRefreshing = false }, 2000)
            get_data()
        } }

        rv_showstatus!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val lastItemPos = layoutManager.findLastVisibleItemPosition()

                // This fires when the last item is visible. With an empty adapter,
                // findLastVisibleItemPosition returns -1, which equals 0 - 1, so this test also
                // passes then.
                if (lastItemPos == recyclerView.adapter!!.itemCount - 1) {

                    if (loadmore) {
                        // Cleared before the request so repeated scroll callbacks do not start a
                        // second load of the same page; the page's reply sets it back to true.
                        loadmore = false
                        get_data( )
                    }
                }
            }
        })

        current_page=1
        get_data()

    }
    fun get_data() {

        // Once every page has been fetched, nothing is sent. For example, with total_page 3, the
        // third success sets current_page to 4, and later calls do nothing. loadmore then stays
        // false, so scrolling stops trying.
        if (  current_page <= total_page) {

            val header = HashMap<String, String>()
            header["Content-Type"] = "application/json"
            header["APIToken"] = Commonfunctions.get_token ( activity!! )
            val body = JSONObject()
            // Company data is read through activityHost, while the token and login use activity!!.
            body.put("CompanyID",Commonfunctions.get_company_data(activityHost).companyID )
            body.put("EmployeeID",Commonfunctions.get_login(activity!!).employeeID )
            // Only leaves with the approved status are requested, PAGE_SIZE rows per page.
            body.put("Status",ApprovedStatus().approved)
            body.put("PageNo",current_page)
            body.put("PageSize",Statusconstants.PAGE_SIZE)
            Apimanager.post_method(
                activity!!,
                this,
                ApiUrls.URL + ApiUrls.APPROVE_LEAVE_LIST,
                body.toString(),
                Statusconstants.USER_INFO,
                "Please wait...",
                header
            )

        }
    }

    fun leavesuccess(mMessage: String) {

        // A page-1 reply replaces the list instead of appending to it, which is what makes
        // swipe-to-refresh reload from the top.
        if (current_page == 1) {
            lst.clear()
            myleavetatusadapter!!.notifyDataSetChanged()
        }

        var mleavelist=Myleavelist()
        val gson=Gson()
        mleavelist=gson.fromJson(mMessage,Myleavelist::class.java)
        lst.addAll(mleavelist.pendingleavelist)
        myleavetatusadapter!!.notifyDataSetChanged()
        // The page count comes from the reply. If it is 0, it is raised to 1. For example, a reply
        // with totalPageSize 0 leaves current_page 2 and total_page 1, so further scroll requests
        // are skipped until a refresh resets current_page.
        total_page = mleavelist.totalPageSize.toInt()
        current_page++
        if (total_page == 0) {
            total_page = 1
        }
        // Paging is reopened only after the page has been added and current_page has moved on, so
        // the next scroll asks for the following page.
        loadmore = true
    }

    fun leavefailure(msg: String) {
        // A no-records reply replaces the list area with the empty-state text. Any other failure
        // message is shown in a dialog.
        if (msg.contains("No Record found")) {
            txt_msg!!.visibility = View.VISIBLE
            txt_msg!!.text = Statusconstants.no_approve_leave
            swipeRefreshLayout!!.visibility=View.GONE
        }else{
            Commonfunctions.custom_dialog_ok(activity, msg)
        }
        // On failure current_page is unchanged, so reopening loadmore lets the next scroll retry
        // the same page.
        loadmore = true
    }

    /**
     * Code selects which approval field of the leave is checked. A null or unrecognised code does
     * nothing. In each branch, approved or rejected shows the matching dialog, and any other value
     * opens LeaveRequest.
     */
    fun OnItemClicked(mleave:Myleave,Code:String?){

        when (Code) {
            "AA" -> {
                // Approval-authority status decides this branch.
                val appvl_status = mleave.approvalAuthorityStatus
                if (appvl_status == ApprovedStatus().approved) {
                    Commonfunctions.custom_dialog_ok(activity, Statusconstants.aprvd_msg)
                } else if (appvl_status == ApprovedStatus().rejected) {
                    Commonfunctions.custom_dialog_ok(activity, Statusconstants.rjct_msg)
                } else {
                    // The leave is passed as an intent extra, so Myleave must be Serializable or
                    // Parcelable for putExtra to accept it.
                    var intent = Intent(activity, LeaveRequest::class.java)
                    intent.putExtra(Statusconstants.sourceActivityTag, Statusconstants.fromLeaveRequestList)
                    intent.putExtra(Statusconstants.employeeData, mleave)
                    startActivity(intent)

                }
            }
            "FA" -> {
                // Final-authority status decides this branch.
                val fnl_status = mleave.finalAuthorityStatus
                if (fnl_status == ApprovedStatus().approved) {
                    Commonfunctions.custom_dialog_ok(activity, Statusconstants.aprvd_msg)
                } else if (fnl_status == ApprovedStatus().rejected) {
                    Commonfunctions.custom_dialog_ok(activity, Statusconstants.rjct_msg)
                } else {
                    var intent = Intent(activity, LeaveRequest::class.java)
                    intent.putExtra(Statusconstants.sourceActivityTag, Statusconstants.fromLeaveRequestList)
                    intent.putExtra(Statusconstants.employeeData, mleave)
                    startActivity(intent)

                }
            }
            "HR" -> {
                // HR status decides this branch.
                var hr_status = mleave.hrStatus
                if (hr_status == ApprovedStatus().approved) {
                    Commonfunctions.custom_dialog_ok(activity, Statusconstants.aprvd_msg)
                } else if (hr_status == ApprovedStatus().rejected) {
                    Commonfunctions.custom_dialog_ok(activity, Statusconstants.rjct_msg)
                } else {
                    var intent = Intent(activity, LeaveRequest::class.java)
                    intent.putExtra(Statusconstants.sourceActivityTag, Statusconstants.fromLeaveRequestList)
                    intent.putExtra(Statusconstants.employeeData, mleave)
                    startActivity(intent)

                }
            }
            "RT" -> {
                // Reported-to status decides this branch.
                val rep_sts = mleave.reportedToStatus
                if (rep_sts == ApprovedStatus().approved) {
                    Commonfunctions.custom_dialog_ok(activity, Statusconstants.aprvd_msg)
                } else if (rep_sts == ApprovedStatus().rejected) {
                    Commonfunctions.custom_dialog_ok(activity, Statusconstants.rjct_msg)
                } else {
                    val intent = Intent(activity, LeaveRequest::class.java)
                    intent.putExtra(Statusconstants.sourceActivityTag, Statusconstants.fromLeaveRequestList)
                    intent.putExtra(Statusconstants.employeeData, mleave)
                    startActivity(intent)

                }
            }
            "NA" ->{
                // A decided reported-to status shows its message.
                if (mleave.reportedToStatus == ApprovedStatus().approved) {
                    Commonfunctions.custom_dialog_ok(activity, Statusconstants.aprvd_msg)
                } else if (mleave.reportedToStatus == ApprovedStatus().rejected) {
                    Commonfunctions.custom_dialog_ok(activity, Statusconstants.rjct_msg)
                } else {
                    // Same as the RT branch: any status that is neither approved nor rejected
                    // opens the request screen.
                    val intent = Intent(activity, LeaveRequest::class.java)
                    intent.putExtra(Statusconstants.sourceActivityTag, Statusconstants.fromLeaveRequestList)
                    intent.putExtra(Statusconstants.employeeData, mleave)
                    startActivity(intent)

                }

            }
        }
    }
}

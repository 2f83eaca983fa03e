/*
 * Shows a paged list of leave records requested with the pending status, for the company and
 * employee of the stored login. Creating the view binds the list, swipe-to-refresh and scroll
 * listeners, then requests page 1. Reaching the list's end asks for the next page, and a swipe
 * asks for page 1 again. leavesuccess merges a page's JSON reply into the shared list and advances
 * current_page, while leavefailure shows an empty-state message or a dialog; both set loadmore
 * back to true. OnItemClicked either reports that a leave is already decided or opens LeaveRequest
 * for it.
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

class PendingLeaveFragment(act: Activity? = null) : Fragment() {
    /**
     * Falls back to requireActivity on first read when no activity was passed, so that read must
     * happen while the fragment is attached; get_data reads it for the company ID.
     */
    val act: Activity by lazy { act ?: requireActivity() }

    var swipeRefreshLayout: SwipeRefreshLayout?=null
    var rv_showstatus: RecyclerView?=null
    var txt_msg: TextView?=null
    private var myleavetatusadapter: MyleaveStatusAdapter? = null
    /**
     * Next page to request: set to 1 before a first load or refresh, and advanced by one in
     * leavesuccess.
     */
    var current_page = 1
    /**
     * Starts at 1 so the first request passes the check in get_data before any reply has given the
     * real count.
     */
    var total_page = 1
    /**
     * Gates scroll-triggered loading: cleared when a scroll request is sent and set again by
     * either reply handler.
     */
    var loadmore = true
    /**
     * Handed to the adapter at construction; every change below is followed by
     * notifyDataSetChanged so the list redraws.
     */
    private val lst = ArrayList<Myleave>()
    var employee_login: LoginModel? = null
    var company_data: UserCompanyData? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val rootview = inflater.inflate(R.layout.activity_my_pending_list, container, false)
        // init must run first, since listnr uses the views and the login and company data it
        // stores.
        init(rootview)
        listnr()
        return rootview
    }
    private fun init(rootview: View) {
        swipeRefreshLayout = rootview.findViewById(R.id.swipeRefreshLayout)
        rv_showstatus = rootview.findViewById(R.id.rv_showstatus)
        txt_msg = rootview.findViewById(R.id.txt_msg)
        employee_login = Commonfunctions.get_login(activity!!)
        company_data = Commonfunctions.get_company_data(activity!!)
    }
    private fun listnr() {
        val mLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        myleavetatusadapter =
            MyleaveStatusAdapter(activity!!, lst, employee_login, company_data, this)
        rv_showstatus!!.setHasFixedSize(true)
        rv_showstatus!!.layoutManager = mLayoutManager
        rv_showstatus!!.adapter = myleavetatusadapter

        swipeRefreshLayout!!.setOnRefreshListener(
            SwipeRefreshLayout.OnRefreshListener {
                // Resetting to page 1 makes leavesuccess clear the old rows before adding the new
                // reply.
                current_page = 1
                // The spinner is hidden after 2000 ms whether or not the reply has arrived.
                Handler().postDelayed({ swipeRefreshLayout!!.isRefreshing = false }, 2000)
                get_data()
            })
        // Load the next page once the list is scrolled to its end
        rv_showstatus!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Matches when the last row is on screen, e.g. with 10 rows when position 9 is
                // visible. With no rows, findLastVisibleItemPosition returns -1
                // (RecyclerView.NO_POSITION), which equals 0 - 1, so any onScrolled call on an
                // empty list also matches.
                if (mLayoutManager.findLastVisibleItemPosition() == recyclerView.adapter!!.itemCount - 1) {
                    if (loadmore) {
                        // Cleared before requesting so further scroll events do not send the same
                        // page again; the page's reply sets it back to true.
                        loadmore = false
                        get_data()
                    }
                }
            }
        })
        current_page = 1
        // First load when the view is created; loadmore is left true here.
        get_data()
    }
    // Requests the current page of pending leaves while pages remain
    fun get_data() {
        // Once current_page passes total_page nothing is sent, e.g. after the reply for page 3 of
        // 3 current_page is 4.
        if (current_page <= total_page) {

            val map = HashMap<String, String>()
            map["Content-Type"] = "application/json"
            // A token from stored app data is sent as a header beside the JSON content type.
            map["APIToken"] = Commonfunctions.get_token(activity!!)

            val jobject = JSONObject()

            jobject.put("CompanyID", Commonfunctions.get_company_data(act).companyID)
            jobject.put("EmployeeID", Commonfunctions.get_login(activity!!).employeeID)
            // Only leaves with the pending status are asked for; PageNo and PageSize select the
            // slice.
            jobject.put("Status", ApprovedStatus().pending)
            jobject.put("PageNo", current_page)
            jobject.put("PageSize", Statusconstants.PAGE_SIZE)
            // This call returns before any reply arrives; leavesuccess and leavefailure are the
            // methods on this fragment that take reply text or an error message.
            Apimanager.post_method(
                activity!!,
                this@PendingLeaveFragment,
                ApiUrls.URL + ApiUrls.APPROVE_LEAVE_LIST,
                jobject.toString(),
                Statusconstants.USER_INFO,
                "Please wait...",
                map
            )
        }
    }
    fun leavesuccess(mMessage: String) {
        // A reply for page 1 replaces the list instead of appending, which is how a swipe refresh
        // discards old rows.
        if (current_page == 1) {
            lst.clear()
            myleavetatusadapter!!.notifyDataSetChanged()
        }
        var myleavelist = Myleavelist()
        // Gson throws on malformed JSON, leaving current_page and loadmore unchanged.
        myleavelist = Gson().fromJson(
            mMessage,
            Myleavelist::class.java
        )
        lst.addAll(myleavelist.pendingleavelist)
        myleavetatusadapter!!.notifyDataSetChanged()
        // parseInt throws on a non-numeric totalPageSize, after the rows were already added.
        // Example: a page 1 reply with totalPageSize "3" adds its rows, sets total_page to 3 and
        // current_page to 2.
        total_page = Integer.parseInt(myleavelist.totalPageSize)
        current_page++

        // An empty result still counts as one page
        if (total_page == 0) {
            // With current_page now 2 and total_page 1, get_data sends nothing more until a
            // refresh resets the page.
            total_page = 1
        }
        loadmore = true
    }
    fun leavefailure(msg: String) {
        // Any message containing this text counts as no records: the empty-state text is shown and
        // the swipe layout hidden. Other messages go to an OK dialog.
        if (msg.contains("No Record found")) {
            txt_msg!!.visibility = View.VISIBLE
            txt_msg!!.text = Statusconstants.no_pending_leave
            swipeRefreshLayout!!.visibility = View.GONE
        } else {
            Commonfunctions.custom_dialog_ok(activity, msg)
        }
        // current_page is not advanced on failure, so the next scroll to the end asks for the same
        // page again.
        loadmore = true
    }
    /**
     * whichTab picks which status field decides the outcome: NA and RT both read reportedToStatus,
     * FA reads finalAuthorityStatus, HR reads hrStatus and AA reads approvalAuthorityStatus.
     * Approved or rejected shows the matching OK dialog; any other value opens LeaveRequest with
     * the item and the source tag. Any other whichTab, null included, does nothing.
     */
    fun OnItemClicked(
        myleave: Myleave,
        whichTab: String?
    ) {
        when (whichTab) {
            "NA" -> if ((myleave.reportedToStatus == ApprovedStatus().approved)){
                Commonfunctions.custom_dialog_ok(activity, Statusconstants.aprvd_msg)
            } else if (myleave.reportedToStatus == ApprovedStatus().rejected) {
                Commonfunctions.custom_dialog_ok(activity, Statusconstants.rjct_msg)

            } else {
                val intent = Intent(activity, LeaveRequest::class.java)
                intent.putExtra(
                    Statusconstants.sourceActivityTag,
                    Statusconstants.fromLeaveRequestList
                )
                // The whole Myleave goes as an extra; putExtra accepts an object only as
                // Serializable or Parcelable, so Myleave is one of these.
                intent.putExtra(Statusconstants.employeeData, myleave)
                startActivity(intent)
            }
            "RT" -> {
                val reportedToStatus = myleave.reportedToStatus
                if (reportedToStatus == ApprovedStatus().approved) {
                    Commonfunctions.custom_dialog_ok(activity, Statusconstants.aprvd_msg)
                } else if (reportedToStatus == ApprovedStatus().rejected) {
                    Commonfunctions.custom_dialog_ok(activity, Statusconstants.rjct_msg)
                } else {
                    val intent = Intent(activity, LeaveRequest::class.java)
                    intent.putExtra(
                        Statusconstants.sourceActivityTag,
                        Statusconstants.fromLeaveRequestList
                    )
                    intent.putExtra(Statusconstants.employeeData, myleave)
                    startActivity(intent)
                }
            }
            "FA" -> {
                val finalAuthorityStatus = myleave.finalAuthorityStatus
                if (finalAuthorityStatus == ApprovedStatus().approved) {
                    Commonfunctions.custom_dialog_ok(activity, Statusconstants.aprvd_msg)
                } else if (finalAuthorityStatus == ApprovedStatus().rejected) {
                    Commonfunctions.custom_dialog_ok(activity, Statusconstants.rjct_msg)
                } else {
                    val intent = Intent(activity, LeaveRequest::class.java)
                    intent.putExtra(
                        Statusconstants.sourceActivityTag,
                        Statusconstants.fromLeaveRequestList
                    )
                    intent.putExtra(Statusconstants.employeeData, myleave)
                    startActivity(intent)
                }
            }
            "HR" -> {
                val hrStatus = myleave.hrStatus
                if (hrStatus == ApprovedStatus().approved) {
                    Commonfunctions.custom_dialog_ok(activity, Statusconstants.aprvd_msg)
                } else if (hrStatus == ApprovedStatus().rejected) {
                    Commonfunctions.custom_dialog_ok(activity, Statusconstants.rjct_msg)
                } else {
                    val intent = Intent(activity, LeaveRequest::class.java)
                    intent.putExtra(
                        Statusconstants.sourceActivityTag,
                        Statusconstants.fromLeaveRequestList
                    )
                    intent.putExtra(Statusconstants.employeeData, myleave)
                    startActivity(intent)
                }
            }
            "AA" -> {
                val approvalAuthorityStatus = myleave.approvalAuthorityStatus
                if (approvalAuthorityStatus == ApprovedStatus().approved) {
                    Commonfunctions.custom_dialog_ok(activity, Statusconstants.aprvd_msg)
                } else if (approvalAuthorityStatus == ApprovedStatus().rejected) {
                    Commonfunctions.custom_dialog_ok(activity, Statusconstants.rjct_msg)
                } else {
                    val intent = Intent(activity, LeaveRequest::class.java)
                    intent.putExtra(
                        Statusconstants.sourceActivityTag,
                        Statusconstants.fromLeaveRequestList
                    )
                    intent.putExtra(Statusconstants.employeeData, myleave)
                    startActivity(intent)
                }
            }

        }
    }
}

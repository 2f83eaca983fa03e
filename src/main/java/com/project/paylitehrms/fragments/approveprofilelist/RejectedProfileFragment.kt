/*
 * Shows a paged list of profile change requests with the rejected status for the logged-in
 * employee and company, and opens one for action when tapped. onCreateView runs init and then
 * listnr. listnr wires the adapter, pull-to-refresh and scroll paging, then requests page 1.
 * get_data posts a page request through Apimanager, passing this fragment; profilesuccess and
 * profilefailure handle the reply. These methods share lst, current_page, total_page and loadmore,
 * so a page request and its reply must alternate.
 */
package com.project.paylitehrms.fragments.approveprofilelist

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
import com.project.paylitehrms.activity.ProfileChangeRequestActivity
import com.project.paylitehrms.adapters.MyProfileStatusAdapter
import com.project.paylitehrms.model.ApprovedStatus
import com.project.paylitehrms.model.LoginModel
import com.project.paylitehrms.model.MyProfile
import com.project.paylitehrms.model.MyProfileUpdateList
import com.project.paylitehrms.model.UserCompanyData
import com.project.paylitehrms.utils.Commonfunctions
import com.project.paylitehrms.utils.Statusconstants
import com.project.paylitehrms.websevices.ApiUrls
import com.project.paylitehrms.websevices.Apimanager

import org.json.JSONObject

@Suppress("DEPRECATION")
class RejectedProfileFragment(act: Activity? = null) : Fragment() {
    /**
     * Lazy, so requireActivity, which throws before the fragment is attached, is only reached on
     * first use; a non-null constructor argument takes precedence.
     */
    val activity: Activity by lazy { act ?: requireActivity() }
    var rv_showstatus: RecyclerView? = null
    var txt_msg: TextView? = null
    var employee_login: LoginModel? = null
    var company_data: UserCompanyData? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var myprofilestatusadapter: MyProfileStatusAdapter? = null
    /**
     * This same list object is handed to the adapter, and each change to it here is followed by
     * notifyDataSetChanged.
     */
    private val lst = ArrayList<MyProfile>()
    /**
     * current_page is the next page to ask for, and total_page is the count from the last reply.
     * Both start at 1 so the first request passes the guard in get_data.
     */
    var current_page = 1
    var total_page = 1
    /**
     * Gate against overlapping scroll-triggered requests. It is cleared before a scroll request
     * and set again by either reply handler.
     */
    var loadmore = true
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Reuses the pending-list layout; only the requested status and empty message differ.
        val rootview = inflater.inflate(R.layout.activity_my_pending_list, container, false)
        init(rootview)
        listnr()
        return rootview
    }

    /**
     * Must run before listnr, because the adapter is built with employee_login and company_data. A
     * null rootview throws here.
     */
    private fun init(rootview: View?) {
        swipeRefreshLayout = rootview!!.findViewById(R.id.swipeRefreshLayout)
        rv_showstatus = rootview.findViewById(R.id.rv_showstatus)
        txt_msg = rootview.findViewById(R.id.txt_msg)
        employee_login = Commonfunctions.get_login(getActivity()!!)
        company_data = Commonfunctions.get_company_data(getActivity()!!)
    }

    private fun listnr() {
        val linearLayoutManager = LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false)
        myprofilestatusadapter = MyProfileStatusAdapter(getActivity()!!, lst, employee_login, company_data, this)
        rv_showstatus!!.setHasFixedSize(true)
        rv_showstatus!!.layoutManager = linearLayoutManager
        rv_showstatus!!.adapter = myprofilestatusadapter
        // Resetting to page 1 makes profilesuccess clear the list, so a refresh replaces the rows
        // instead of appending. The spinner is hidden after a fixed 2 seconds, whether or not the
        // reply has arrived.
        swipeRefreshLayout!!.setOnRefreshListener {
            current_page = 1
            Handler().postDelayed({ swipeRefreshLayout!!.isRefreshing = false }, 2000)
            get_data()
        }
        // Requests the next page once the last item of the list is visible
        rv_showstatus!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition()
                // The last index equals itemCount - 1. With an empty list,
                // findLastVisibleItemPosition gives -1 (NO_POSITION) and itemCount - 1 is also -1,
                // so the condition holds then too.
                if (lastVisiblePosition == recyclerView.adapter!!.itemCount - 1) {
                    // loadmore is cleared before the request, so repeated scroll callbacks do not
                    // send the same page twice. The page's reply sets it back.
                    if (loadmore) {
                        loadmore = false
                        get_data()
                    }
                }
            }
        })
        // Initial load. The swipe and scroll listeners are already attached by this point.
        current_page = 1
        get_data()
    }

    fun get_data() {
        // Stops paging past the end. For example, with total_page 3, the third reply moves
        // current_page to 4 and no further request is sent.
        if (current_page <= total_page) {
            val keyvalues = HashMap<String, String>()
            keyvalues["Content-Type"] = "application/json"
            keyvalues["APIToken"] = Commonfunctions.get_token(getActivity()!!)
            val jsonObject = JSONObject()
            jsonObject.put("CompanyID", Commonfunctions.get_company_data(activity).companyID)
            jsonObject.put("EmployeeID", Commonfunctions.get_login(getActivity()!!).employeeID)
            // Filters the server list to rejected requests. PageNo and PageSize select the slice.
            jsonObject.put("Status", ApprovedStatus().rejected)
            jsonObject.put("PageNo", current_page)
            jsonObject.put("PageSize", Statusconstants.PAGE_SIZE)
            Apimanager.post_method(
                    getActivity()!!, this,
                    ApiUrls.URL + ApiUrls.APPROVE_PROFILE_LIST,
                    jsonObject.toString(),
                    Statusconstants.USER_INFO,
                    "Please wait...",
                    keyvalues)
        }
    }

    fun profilesuccess(mMessage: String) {
        // A page-1 reply, whether first load or refresh, empties the list before the new rows are
        // added.
        if (current_page == 1) {
            lst.clear()
            myprofilestatusadapter!!.notifyDataSetChanged()
        }
        val gson = Gson()
        val updatelist: MyProfileUpdateList = gson.fromJson(mMessage, MyProfileUpdateList::class.java)

        lst.addAll(updatelist.approvalprofilelist)
        myprofilestatusadapter!!.notifyDataSetChanged()
        // total_page comes from the reply and current_page advances to the next page. A reported
        // count of 0 becomes 1, so after an empty first page current_page is 2 and the guard in
        // get_data blocks further requests.
        total_page = updatelist.totalPageSize.toInt()
        current_page++
        if (total_page == 0) {
            total_page = 1
        }
        // Re-arms the scroll listener only now, after the page has been added, so the next
        // bottom-of-list scroll asks for the following page.
        loadmore = true
    }

    fun profilefailure(msg: String) {
        // A reply containing "No Record found" swaps the list container for the empty-state text.
        // Any other message is shown in an OK dialog, and the list is left as it was.
        if (msg.contains("No Record found")) {
            txt_msg!!.visibility = View.VISIBLE
            txt_msg!!.text = Statusconstants.no_rejected_profile
            swipeRefreshLayout!!.visibility = View.GONE
        } else {
            Commonfunctions.custom_dialog_ok(getActivity(), msg)
        }
        // Reset after either kind of failure, so a later scroll can try the page again.
        loadmore = true
    }

    /**
     * type picks which approver's status is checked: RT, HR, AA or FA, with NA checking
     * reportedToStatus like RT. Approved or rejected shows the matching message dialog. Any other
     * status opens ProfileChangeRequestActivity with the profile and the source tag. A type
     * outside these five does nothing.
     */
    fun OnItemClickListener(myprofile: MyProfile, type: String?) {
        when (type) {
            "RT" -> if (myprofile.reportedToStatus == ApprovedStatus().approved) {
                Commonfunctions.custom_dialog_ok(getActivity(), Statusconstants.aprvd_msg)
            } else if (myprofile.reportedToStatus == ApprovedStatus().rejected) {
                Commonfunctions.custom_dialog_ok(getActivity(), Statusconstants.rjct_msg)
            } else {
                val intent = Intent(getActivity(), ProfileChangeRequestActivity::class.java)
                intent.putExtra(Statusconstants.sourceActivityTag, Statusconstants.fromProfileRequestList)
                intent.putExtra(Statusconstants.employeeData, myprofile)
                startActivity(intent)
            }
            "HR" -> if (myprofile.hrStatus == ApprovedStatus().approved) {
                Commonfunctions.custom_dialog_ok(getActivity(), Statusconstants.aprvd_msg)
            } else if (myprofile.hrStatus == ApprovedStatus().rejected) {
                Commonfunctions.custom_dialog_ok(getActivity(), Statusconstants.rjct_msg)
            } else {
                val intent = Intent(getActivity(), ProfileChangeRequestActivity::class.java)
                intent.putExtra(Statusconstants.sourceActivityTag, Statusconstants.fromProfileRequestList)
                intent.putExtra(Statusconstants.employeeData, myprofile)
                startActivity(intent)
            }
            "AA" -> if (myprofile.approvalAuthorityStatus == ApprovedStatus().approved) {
                Commonfunctions.custom_dialog_ok(getActivity(), Statusconstants.aprvd_msg)
            } else if (myprofile.approvalAuthorityStatus == ApprovedStatus().rejected) {
                Commonfunctions.custom_dialog_ok(getActivity(), Statusconstants.rjct_msg)
            } else {
                val intent = Intent(getActivity(), ProfileChangeRequestActivity::class.java)
                intent.putExtra(Statusconstants.sourceActivityTag, Statusconstants.fromProfileRequestList)
                intent.putExtra(Statusconstants.employeeData, myprofile)
                startActivity(intent)
            }
            "FA" -> if (myprofile.finalAuthorityStatus == ApprovedStatus().approved) {
                Commonfunctions.custom_dialog_ok(getActivity(), Statusconstants.aprvd_msg)
            } else if (myprofile.finalAuthorityStatus == ApprovedStatus().rejected) {
                Commonfunctions.custom_dialog_ok(getActivity(), Statusconstants.rjct_msg)
            } else {
                val intent = Intent(getActivity(), ProfileChangeRequestActivity::class.java)
                intent.putExtra(Statusconstants.sourceActivityTag, Statusconstants.fromProfileRequestList)
                intent.putExtra(Statusconstants.employeeData, myprofile)
                startActivity(intent)
            }
            "NA" -> if (myprofile.reportedToStatus == ApprovedStatus().approved) {
                Commonfunctions.custom_dialog_ok(getActivity(), Statusconstants.aprvd_msg)
            } else {
                if (myprofile.reportedToStatus == ApprovedStatus().rejected) {
                    Commonfunctions.custom_dialog_ok(getActivity(), Statusconstants.rjct_msg)
                } else {
                    val intent = Intent(getActivity(), ProfileChangeRequestActivity::class.java)
                    intent.putExtra(Statusconstants.sourceActivityTag, Statusconstants.fromProfileRequestList)
                    intent.putExtra(Statusconstants.employeeData, myprofile)
                    startActivity(intent)
                }
            }
        }
    }
}

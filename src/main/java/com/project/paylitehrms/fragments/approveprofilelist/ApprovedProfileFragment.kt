/*
 * Shows a paged, pull-to-refresh list of the logged-in employee's approved profile change
 * requests. listnr connects the RecyclerView and MyProfileStatusAdapter to lst and then asks for
 * page 1. get_data posts each page request with the company, employee, approved status and page
 * number, and profilesuccess or profilefailure apply the reply. The scroll listener, the refresh
 * listener and these handlers share current_page, total_page and loadmore to decide whether
 * another page may be requested. OnItemClickListener turns a tapped entry into either a status
 * dialog or a launch of ProfileChangeRequestActivity.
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

@Suppress("DEPRECATED_IDENTITY_EQUALS")
class ApprovedProfileFragment(hostActivity: Activity? = null) : Fragment() {
    /**
     * The lazy delegate resolves on first read. When no Activity was passed in, requireActivity()
     * runs only at that point and throws if the fragment is not attached. get_data reads it for
     * the company id.
     */
    @get:JvmName("getActivity_2")
    val hostActivity: Activity by lazy { hostActivity ?: requireActivity() }

    var swipeRefreshLayout: SwipeRefreshLayout? = null
    var rv_showstatus: RecyclerView? = null
    private var myprofilestatusadapter: MyProfileStatusAdapter? = null
    var employee_login: LoginModel? = null
    var company_data: UserCompanyData? = null
    /**
     * current_page is the next page to request, starting at 1. total_page comes from the last
     * reply and starts at 1 so that the first request passes the check in get_data.
     */
    var current_page: Int = 1
    var total_page: Int = 1
    /**
     * loadmore is false while a scroll-triggered request is outstanding, and either reply handler
     * sets it back to true.
     */
    var loadmore: Boolean = true
    /**
     * This list is given to the adapter. It is cleared and filled in place, and the adapter is
     * notified after each change.
     */
    private val lst = ArrayList<MyProfile>()
    var txt_msg: TextView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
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

        // Login and company data are cached here for the adapter, but get_data reads them again
        // for every request.
        employee_login = Commonfunctions.get_login(activity!!)
        company_data = Commonfunctions.get_company_data(activity!!)

    }

    private fun listnr() {

        val linearLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // The adapter is built over lst, so rows shown always come from that list.
        myprofilestatusadapter = MyProfileStatusAdapter(activity!!, lst, employee_login, company_data,this)
        rv_showstatus!!.setHasFixedSize(true)
        rv_showstatus!!.layoutManager = linearLayoutManager
        rv_showstatus!!.adapter = myprofilestatusadapter

        swipeRefreshLayout!!.setOnRefreshListener {
            // Resetting to page 1 makes profilesuccess clear the old rows before adding the new
            // ones.
            current_page = 1
            // The spinner is hidden on a fixed two-second timer, not when the reply arrives.
            Handler().postDelayed(Runnable {
                swipeRefreshLayout!!.isRefreshing = false
            }, 2000)
            get_data()
        }

        // Requests the next page once the list is scrolled to its end
        rv_showstatus!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                // Fires when the last item of the list is visible. The loadmore flag stops
                // repeated scroll events from sending the same page twice before a reply arrives.
                if (linearLayoutManager.findLastVisibleItemPosition() == recyclerView.adapter!!.itemCount - 1) {
                    if (loadmore) {
                        loadmore = false
                        get_data()
                    }
                }
            }
        })

        // The first page is requested only after both listeners are set up.
        current_page = 1
        get_data()
    }

    fun get_data() {
        // Past the last known page nothing is sent. For example, with total_page 3, after page 3
        // succeeds current_page is 4. A later scroll then sets loadmore to false and sends no
        // request, and only a refresh, which resets current_page to 1, loads again.
        if (current_page <= total_page) {
            var map = HashMap<String, String>()
            map.put("Content-Type", "application/json")
            map.put("APIToken", Commonfunctions.get_token(activity!!))
            var obj = JSONObject()
            obj.put("CompanyID", Commonfunctions.get_company_data(hostActivity).companyID)
            obj.put("EmployeeID", Commonfunctions.get_login(activity!!).employeeID)
            // The status is fixed to the approved value, so only approved requests are listed.
            obj.put("Status", ApprovedStatus().approved)
            obj.put("PageNo", current_page)
            obj.put("PageSize", Statusconstants.PAGE_SIZE)
            Apimanager.post_method(
                activity!!, this, ApiUrls.URL + ApiUrls.APPROVE_PROFILE_LIST,
                obj.toString(), Statusconstants.USER_INFO, "Please wait...", map
            )
        }
    }

    fun profilesuccess(mMessage: String) {
        // A first-page reply replaces the list instead of appending to it.
        if (current_page == 1) {
            lst.clear()
            myprofilestatusadapter!!.notifyDataSetChanged()
        }
        var myprofilelist: MyProfileUpdateList
        myprofilelist = Gson().fromJson(mMessage, MyProfileUpdateList::class.java)
        lst.addAll(myprofilelist.approvalprofilelist)
        myprofilestatusadapter!!.notifyDataSetChanged()
        // totalPageSize arrives as a value that is converted to Int, so a non-numeric value throws
        // here.
        total_page = myprofilelist.totalPageSize.toInt()
        // A reply with totalPageSize 0 still gives total_page 1. current_page then becomes 2, so
        // scrolling sends no more requests until a refresh.
        if (total_page == 0) {
            total_page = 1
        }
        current_page += 1
        // Re-enabling loadmore lets the next scroll to the end fetch the following page.
        loadmore = true
    }

    fun profilefailure(msg: String) {
        // Only a message containing the no-record text switches to the empty state, which shows
        // txt_msg and hides the swipe layout. Any other failure is shown in a dialog.
        if (msg.contains("No Record found")) {
            txt_msg!!.visibility = View.VISIBLE
            txt_msg!!.text = Statusconstants.no_approve_profile
            swipeRefreshLayout!!.visibility = View.GONE
        } else {
            Commonfunctions.custom_dialog_ok(activity, msg)
        }
        // loadmore is reset on failure too, so a later scroll can try again.
        loadmore = true
    }

    /**
     * source selects which stage's status is checked: HR uses hrStatus, RT and NA use
     * reportedToStatus, AA uses approvalAuthorityStatus and FA uses finalAuthorityStatus. Approved
     * shows aprvd_msg, rejected shows rjct_msg, and any other status opens the request screen. A
     * null or unlisted source does nothing.
     */
    fun OnItemClickListener(myprofile: MyProfile, source: String?) {

        when(source){



            "HR"->if(myprofile.hrStatus==  ApprovedStatus().approved){
                Commonfunctions.custom_dialog_ok(activity, Statusconstants.aprvd_msg)
            }else if(myprofile.hrStatus==  ApprovedStatus().rejected){
                Commonfunctions.custom_dialog_ok(activity, Statusconstants.rjct_msg)
            } else {

                // The tapped entry is passed as an extra, together with a tag telling the screen
                // that it was opened from the request list.
                var intent = Intent(activity,ProfileChangeRequestActivity::class.java)
                intent.putExtra(Statusconstants.sourceActivityTag, Statusconstants.fromProfileRequestList)
                intent.putExtra(Statusconstants.employeeData,myprofile)
                startActivity(intent) }

            "RT"->if(myprofile.reportedToStatus==  ApprovedStatus().approved){
                Commonfunctions.custom_dialog_ok(activity, Statusconstants.aprvd_msg)
            }else if(myprofile.reportedToStatus==  ApprovedStatus().rejected){
                Commonfunctions.custom_dialog_ok(activity, Statusconstants.rjct_msg) }

            else {

                var intent = Intent(activity,ProfileChangeRequestActivity::class.java)
                intent.putExtra(Statusconstants.sourceActivityTag, Statusconstants.fromProfileRequestList)
                intent.putExtra(Statusconstants.employeeData,myprofile)
                startActivity(intent)
            }

            "AA"->if(myprofile.approvalAuthorityStatus==  ApprovedStatus().approved) {
                Commonfunctions.custom_dialog_ok(
                    activity,
                    Statusconstants.aprvd_msg
                )
            }else if(myprofile.approvalAuthorityStatus==  ApprovedStatus().rejected){
                Commonfunctions.custom_dialog_ok(activity, Statusconstants.rjct_msg)
            }

            else {

                var intent = Intent(activity,ProfileChangeRequestActivity::class.java)
                intent.putExtra(Statusconstants.sourceActivityTag, Statusconstants.fromProfileRequestList)
                intent.putExtra(Statusconstants.employeeData,myprofile)
                startActivity(intent)
            }

            "FA"->    if(myprofile.finalAuthorityStatus==  ApprovedStatus().approved){
                Commonfunctions.custom_dialog_ok(activity, Statusconstants.aprvd_msg)
            }else if(myprofile.finalAuthorityStatus==  ApprovedStatus().rejected){
                Commonfunctions.custom_dialog_ok(activity, Statusconstants.rjct_msg)
            } else {

                var intent = Intent(activity,ProfileChangeRequestActivity::class.java)
                intent.putExtra(Statusconstants.sourceActivityTag, Statusconstants.fromProfileRequestList)
                intent.putExtra(Statusconstants.employeeData,myprofile)
                startActivity(intent) }

            "NA"->if(myprofile.reportedToStatus == ApprovedStatus().approved) {
                Commonfunctions.custom_dialog_ok(
                    activity,
                    Statusconstants.aprvd_msg
                )
            }else  if(myprofile.reportedToStatus==  ApprovedStatus().rejected){
                Commonfunctions.custom_dialog_ok(activity, Statusconstants.rjct_msg)
            }
            else {

                var intent = Intent(activity,ProfileChangeRequestActivity::class.java)
                intent.putExtra(Statusconstants.sourceActivityTag, Statusconstants.fromProfileRequestList)
                intent.putExtra(Statusconstants.employeeData,myprofile)
                startActivity(intent)
            }

        }



    }
}

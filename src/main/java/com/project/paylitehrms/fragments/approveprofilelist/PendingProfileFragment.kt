/*
 * Shows a paged list of the logged-in employee's pending profile-change requests, and for a tapped
 * item either shows a status message or opens ProfileChangeRequestActivity. onCreateView binds the
 * views, then listnr sets up the adapter, swipe refresh and scroll paging, and asks for page 1.
 * get_data posts one page request through Apimanager and passes this fragment along.
 * profilesuccess parses a page reply into the list, and profilefailure handles an error message.
 * current_page, total_page and loadmore hold the paging state: a request goes out only while
 * current_page is at most total_page, and loadmore blocks scroll-driven requests until a reply has
 * been handled.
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
import com.project.paylitehrms.utils.Commonfunctions.custom_dialog_ok
import com.project.paylitehrms.utils.Commonfunctions.get_company_data
import com.project.paylitehrms.utils.Commonfunctions.get_login
import com.project.paylitehrms.utils.Commonfunctions.get_token
import com.project.paylitehrms.utils.Statusconstants.PAGE_SIZE
import com.project.paylitehrms.utils.Statusconstants.USER_INFO
import com.project.paylitehrms.utils.Statusconstants.aprvd_msg
import com.project.paylitehrms.utils.Statusconstants.employeeData
import com.project.paylitehrms.utils.Statusconstants.fromProfileRequestList
import com.project.paylitehrms.utils.Statusconstants.no_pending_profile
import com.project.paylitehrms.utils.Statusconstants.rjct_msg
import com.project.paylitehrms.utils.Statusconstants.sourceActivityTag
import com.project.paylitehrms.websevices.ApiUrls.APPROVE_PROFILE_LIST
import com.project.paylitehrms.websevices.ApiUrls.URL
import com.project.paylitehrms.websevices.Apimanager
import org.json.JSONObject
import java.util.HashMap

class PendingProfileFragment (act: Activity? = null): Fragment() {
    /**
     * Uses the activity given to the constructor, or else the host activity. With no constructor
     * argument, the first read must happen while the fragment is attached, or requireActivity
     * throws.
     */
    private val act: Activity by lazy { act ?: requireActivity() }
    /**
     * current_page is the next page to request and total_page is the page count from the last
     * reply. Both start at 1 so the first get_data call passes its check.
     */
    var current_page = 1
    var total_page = 1
    var loadmore = true
    /**
     * The adapter is given this same list instance, so rows added or cleared here show up after
     * notifyDataSetChanged.
     */
    private val lst = ArrayList<MyProfile>()
    private var myprofilestatusadapter: MyProfileStatusAdapter? = null
    var rv_showstatus: RecyclerView? = null
    var employee_login: LoginModel? = null
    var company_data: UserCompanyData? = null

    var txt_msg: TextView? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.activity_my_pending_list, container, false)
        // init must run before listnr, because listnr dereferences the bound views with !! and
        // hands the login and company data to the adapter.
        init(view)
        listnr()
        return view

    }

    private fun init(rootview: View) {

        swipeRefreshLayout = rootview.findViewById(R.id.swipeRefreshLayout)
        rv_showstatus = rootview.findViewById(R.id.rv_showstatus)
        txt_msg = rootview.findViewById(R.id.txt_msg)
        // onCreateView runs while the fragment is attached, so activity is non-null here.
        employee_login = get_login(activity!!)
        company_data = get_company_data(activity!!)
    }

    private fun listnr() {

         val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        // The adapter receives the fragment itself along with the shared list.
        myprofilestatusadapter =  MyProfileStatusAdapter(activity!!, lst, employee_login,
            company_data, this)
        rv_showstatus!!.setHasFixedSize(true)
        rv_showstatus!!.layoutManager = layoutManager
        rv_showstatus!!.adapter = myprofilestatusadapter

        // A refresh resets current_page to 1, so the next reply replaces the list instead of
        // appending to it. The spinner is hidden after a fixed 2 seconds, whether or not that
        // reply has arrived.
        swipeRefreshLayout!!.setOnRefreshListener {
            current_page = 1
            Handler().postDelayed({
                swipeRefreshLayout!!.isRefreshing = false
            }, 2000)
            get_data()
        }

        // Requests the next page once the list is scrolled to its end
        rv_showstatus!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Fires when the last item of the list is visible. loadmore is cleared before the
                // request so repeated scroll events fire only one request; the page's reply sets
                // it true again.
                if (layoutManager.findLastVisibleItemPosition() == recyclerView.adapter!!.itemCount - 1) {
                    if (loadmore) {
                        loadmore = false
                        get_data()
                    }
                }
            }
        })
        // Starts the first load as soon as the listeners are in place.
        current_page = 1
        get_data()
    }

    fun get_data(){
        // Pages are requested only up to the last known count. For example, with total_page 3,
        // pages 1 to 3 are sent, and once current_page reaches 4 nothing is sent.
        if(current_page<=total_page){
            val map: MutableMap<String, String> = HashMap()
            map["Content-Type"] = "application/json"
            // Each request carries the stored API token as a header next to the JSON content type.
            map["APIToken"] = get_token(activity!!)

            val parmas = JSONObject()
            parmas.put("CompanyID", get_company_data(act).companyID)
            parmas.put("EmployeeID", get_login(activity!!).employeeID)
            // The body asks only for pending requests, for one page of PAGE_SIZE items, for this
            // company and employee.
            parmas.put("Status", ApprovedStatus().pending)
            parmas.put("PageNo", current_page)
            parmas.put("PageSize", PAGE_SIZE)
            Apimanager.post_method(activity!!,this,
                URL + APPROVE_PROFILE_LIST, parmas.toString(), USER_INFO,
                "Please wait...", map)
        }

    }

    fun profilesuccess(mMessage: String) {

        // A page-1 reply, whether from the first load or a refresh, clears the old rows before the
        // new ones are added.
        if (current_page == 1) {
            lst.clear()
            myprofilestatusadapter!!.notifyDataSetChanged()
        }
        val myprofilelist = Gson().fromJson(mMessage, MyProfileUpdateList::class.java)
        lst.addAll(myprofilelist.approvalprofilelist)
        myprofilestatusadapter!!.notifyDataSetChanged()
        // For example, after the page-1 reply with totalPageSize 3, total_page is 3 and
        // current_page moves to 2, so the next scroll to the end asks for page 2.
        total_page = myprofilelist.totalPageSize.toInt()
        current_page++
        // An empty result still counts as one page
        if (total_page == 0) {
            total_page =  1
        }
        // Re-enables the scroll trigger now that this page has been handled.
        loadmore = true

    }
    fun profilefailure(msg: String) {
        // A message containing "No Record found" swaps the list for the empty-list text, and the
        // swipe layout is hidden. Any other message is shown in a dialog.
        if(msg.contains("No Record found")){
            txt_msg!!.visibility = View.VISIBLE
            txt_msg!!.text = no_pending_profile
            swipeRefreshLayout!!.visibility = View.GONE
        }else{
            custom_dialog_ok(activity, msg)
        }
        // Clears the scroll gate on failure as well, so a failed page can be asked for again.
        loadmore = true
    }

    /**
     * The action tag picks which approver's status to check: RT and NA use reportedToStatus, FA
     * uses finalAuthorityStatus, HR uses hrStatus and AA uses approvalAuthorityStatus. An approved
     * or rejected status only shows the matching message. Any other status opens
     * ProfileChangeRequestActivity for the item. A null or unlisted tag does nothing.
     */
    fun OnItemClickListener(myprofile: MyProfile, actiontag: String?) {
        when(actiontag){
            "RT" ->{
                when{
                    myprofile.reportedToStatus == ApprovedStatus().approved ->{
                        custom_dialog_ok(activity, aprvd_msg)
                    }
                    myprofile.reportedToStatus == ApprovedStatus().rejected ->{
                        custom_dialog_ok(activity, rjct_msg)
                    }else -> {
                    // The intent marks the profile request list as its source and carries the
                    // whole MyProfile item as the employeeData extra.
                    val intent = Intent(activity, ProfileChangeRequestActivity::class.java)
                    intent.putExtra(sourceActivityTag, fromProfileRequestList)
                    intent.putExtra(employeeData, myprofile)
                    startActivity(intent)

                    }
                }
            }
            "FA" ->{
                when{
                    myprofile.finalAuthorityStatus == ApprovedStatus().approved ->{
                        custom_dialog_ok(activity, aprvd_msg)
                    }
                    myprofile.finalAuthorityStatus == ApprovedStatus().rejected ->{
                        custom_dialog_ok(activity, rjct_msg)
                    }else -> {
                    val intent = Intent(activity, ProfileChangeRequestActivity::class.java)
                    intent.putExtra(sourceActivityTag, fromProfileRequestList)
                    intent.putExtra(employeeData, myprofile)
                    startActivity(intent)
                }
                }
            }
            "NA" ->{
                when{
                    // "NA" shows the message of a decided reported-to status.
                    myprofile.reportedToStatus == ApprovedStatus().approved ->{
                        custom_dialog_ok(activity, aprvd_msg)
                    }
                    myprofile.reportedToStatus == ApprovedStatus().rejected ->{
                        custom_dialog_ok(activity, rjct_msg)
                    }else -> {
                    val intent = Intent(activity, ProfileChangeRequestActivity::class.java)
                    intent.putExtra(sourceActivityTag, fromProfileRequestList)
                    intent.putExtra(employeeData, myprofile)
                    startActivity(intent)
                }
                }
            }
            "HR" ->{
                when{
                    myprofile.hrStatus == ApprovedStatus().approved ->{
                        custom_dialog_ok(activity, aprvd_msg)
                    }
                    myprofile.hrStatus == ApprovedStatus().rejected ->{
                        custom_dialog_ok(activity, rjct_msg)
                    }else -> {
                    val intent = Intent(activity, ProfileChangeRequestActivity::class.java)
                    intent.putExtra(sourceActivityTag, fromProfileRequestList)
                    intent.putExtra(employeeData, myprofile)
                    startActivity(intent)
                }
                }
            }
            "AA" ->{
                when{
                    myprofile.approvalAuthorityStatus == ApprovedStatus().approved ->{
                        custom_dialog_ok(activity, aprvd_msg)
                    }
                    myprofile.approvalAuthorityStatus == ApprovedStatus().rejected ->{
                        custom_dialog_ok(activity, rjct_msg)
                    }else -> {
                            val intent = Intent(activity, ProfileChangeRequestActivity::class.java)
                            intent.putExtra(sourceActivityTag, fromProfileRequestList)
                            intent.putExtra(employeeData, myprofile)
                            startActivity(intent)
                        }
                    }
            }
        }
    }

    /**
     * Returns the same activity that the lazy act property resolves to.
     */
    fun getActivity_2():Activity {
        return act
    }
}

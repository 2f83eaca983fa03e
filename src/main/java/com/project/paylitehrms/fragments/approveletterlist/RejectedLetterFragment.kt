/*
 * Shows a paged list of rejected letters for the logged-in employee's company in a RecyclerView.
 * The list is filled from the server one page at a time. get_data posts a request for
 * current_page, passing this fragment to Apimanager. get_lettersuccess turns a reply into list
 * rows and moves current_page forward, and letterfailure shows either an empty-state text or a
 * dialog. The fields current_page, total_page and loadmore are shared by these methods and the
 * scroll listener. onResume and pull-to-refresh set current_page back to 1 before fetching, so the
 * next reply replaces the list instead of adding to it.
 */
package com.project.paylitehrms.fragments.approveletterlist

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
import com.project.paylitehrms.activity.LetterApprovalActivity
import com.project.paylitehrms.adapters.MyLetterStatusAdapter
import com.project.paylitehrms.model.ApprovedStatus
import com.project.paylitehrms.model.LoginModel
import com.project.paylitehrms.model.MyLetterList
import com.project.paylitehrms.model.MyLetters
import com.project.paylitehrms.model.UserCompanyData
import com.project.paylitehrms.utils.Commonfunctions
import com.project.paylitehrms.utils.Statusconstants
import com.project.paylitehrms.websevices.ApiUrls
import com.project.paylitehrms.websevices.Apimanager

import org.json.JSONObject

class RejectedLetterFragment(act: Activity? = null) : Fragment() {
    /**
     * Resolved on first read. With no Activity passed to the constructor it falls back to
     * requireActivity, which needs the fragment to be attached at that moment.
     */
    val act: Activity by lazy { act ?: requireActivity() }
    /**
     * current_page is the 1-based page that get_data will request next. total_page starts at 1 so
     * that the first request passes the guard in get_data.
     */
    var current_page : Int = 1
    var total_page : Int = 1
    var loadmore : Boolean = true
    private var myletterStatusAdapter: MyLetterStatusAdapter?=null
    var swipeRefreshLayout: SwipeRefreshLayout?=null
    var rv_showstatus: RecyclerView?=null
    /**
     * Handed to the adapter in listnr and never reassigned here, only cleared and appended in
     * get_lettersuccess.
     */
    private val lst = ArrayList<MyLetters>()
    var employee_login: LoginModel?=null
    var company_data: UserCompanyData?=null
    var txt_msg : TextView?=null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.activity_my_pending_list, container, false)
        init(view)
        listnr()
        return view
    }

    private fun init(rootview: View) {
        swipeRefreshLayout = rootview.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        rv_showstatus = rootview.findViewById<RecyclerView>(R.id.rv_showstatus)
        txt_msg = rootview.findViewById<TextView>(R.id.txt_msg)
        // activity!! assumes the fragment is attached, which holds when this runs from
        // onCreateView.
        employee_login= Commonfunctions.get_login(activity!!)
        company_data= Commonfunctions.get_company_data(activity!!)
    }

    private fun listnr() {
        val linearLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        myletterStatusAdapter = MyLetterStatusAdapter(activity!!, lst,employee_login,company_data,this)
        rv_showstatus!!.setHasFixedSize(true)
        rv_showstatus!!.layoutManager = linearLayoutManager
        rv_showstatus!!.adapter = myletterStatusAdapter
        // Refresh restarts at page 1. The spinner is hidden after a fixed 2 seconds whether or not
        // the reply has arrived.
        swipeRefreshLayout!!.setOnRefreshListener {
            current_page=1
            Handler().postDelayed({ swipeRefreshLayout!!.isRefreshing = false }, 2000)
            get_data()
            }

        rv_showstatus!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Fires when the last item of the list is visible.
                if(linearLayoutManager.findLastVisibleItemPosition() == recyclerView.adapter!!.itemCount - 1){
                    // loadmore is cleared before the request so later scroll events skip fetching;
                    // the page's reply sets it back to true, so once current_page passes
                    // total_page it stays false.
                    if(loadmore){
                        loadmore=false
                        get_data()
                    }

                }
            }
        })
    }

    /**
     * Runs each time the fragment comes back into view, for example after returning from
     * LetterApprovalActivity, so any change made there is reloaded from page 1.
     */
    override fun onResume() {
        super.onResume()
        current_page = 1
        get_data()
    }

    internal fun get_data(){
        // Stops paging past the last known page. After page 3 of 3 succeeds, current_page is 4, so
        // 4 <= 3 fails and no request is sent.
        if(current_page<=total_page){
            val map = HashMap<String, String>()
            map["Content-Type"] = "application/json"
            map["APIToken"] = Commonfunctions.get_token(activity!!)
            var json = JSONObject()
            json.put("CompanyID", Commonfunctions.get_company_data(act).companyID)
            json.put("EmployeeID", Commonfunctions.get_login(activity!!).employeeID)
            // The server filters by this status, which is what limits the list to rejected
            // letters.
            json.put("Status", ApprovedStatus().rejected)
            json.put("PageNo", current_page)
            json.put("PageSize", Statusconstants.PAGE_SIZE)
            Apimanager.post_method(activity!!,
                this@RejectedLetterFragment,
                ApiUrls.URL + ApiUrls.APPROVE_LETTER_LIST, json.toString(),
                Statusconstants.USER_INFO, "Please wait...", map
            )
        }

    }
    fun get_lettersuccess(mMessage: String) {

        // Page 1 means a fresh load, so old rows are dropped before the new page is appended.
        if(current_page==1){
            lst.clear()
            myletterStatusAdapter!!.notifyDataSetChanged()
        }
        var letterlist = Gson().fromJson(mMessage, MyLetterList::class.java)
        lst.addAll(letterlist.approvalletterlist)
        myletterStatusAdapter!!.notifyDataSetChanged()
        // Taken from the latest reply. A value of 0 is raised to 1 so that a later refresh can
        // still request page 1. For example, a first reply with totalPageSize 2 sets total_page 2
        // and current_page 2. Scrolling to the end then fetches page 2, after which current_page
        // is 3 and paging stops.
        total_page=letterlist.totalPageSize.toInt()
        if (total_page == 0) total_page = 1
        current_page=current_page+1
        // Undoes the empty state that letterfailure may have set on an earlier load.
        swipeRefreshLayout!!.visibility = View.VISIBLE
        txt_msg!!.visibility = View.GONE
        loadmore = true
    }

    /**
     * Only a message containing "No Record found" switches to the empty-state text. Any other
     * message is shown in a dialog and the list stays as it was.
     */
    fun letterfailure(msg: String) {
        if(msg.contains("No Record found")){
            txt_msg!!.visibility= View.VISIBLE
            txt_msg!!.text= Statusconstants.no_rejected_letter
            swipeRefreshLayout!!.visibility=View.GONE
        }else{
            Commonfunctions.custom_dialog_ok(activity,msg)
        }
        // current_page is not advanced on failure, so the next scroll to the end asks for the same
        // page again.
        loadmore = true
    }

    /**
     * callBy selects which authority's status field is checked. At each level, a letter already
     * rejected or approved only gets an informational dialog. Any other status opens
     * LetterApprovalActivity with the letter and a source tag. An unknown or null callBy does
     * nothing.
     */
    fun OnItemClickListener(myLetters: MyLetters, callBy: String?) {

        when (callBy) {
            "AA" -> {
                //approvalAuthority
                val approvalAuthoritystatus = myLetters.approvalAuthorityStatus
                if (approvalAuthoritystatus == ApprovedStatus().rejected) {
                    Commonfunctions.custom_dialog_ok(activity,Statusconstants.rjct_msg)
                    return
                } else if (approvalAuthoritystatus == ApprovedStatus().approved) {
                    Commonfunctions.custom_dialog_ok(activity,Statusconstants.aprvd_msg)
                    return
                }
                // Reached only when approvalAuthorityStatus is neither rejected nor approved.
                val i = Intent(activity, LetterApprovalActivity::class.java)
                i.putExtra(Statusconstants.sourceActivityTag,Statusconstants.fromLetterRequestList)
                i.putExtra(Statusconstants.employeeData, myLetters)
                startActivity(i)
            }
            "FA" -> {
                //finalAuthority
                val finalAuthoritystatus = myLetters.finalAuthorityStatus
                if (finalAuthoritystatus == ApprovedStatus().rejected) {
                    Commonfunctions.custom_dialog_ok(activity,Statusconstants.rjct_msg)
                    return
                } else if (finalAuthoritystatus == ApprovedStatus().approved) {
                    Commonfunctions.custom_dialog_ok(activity,Statusconstants.aprvd_msg)
                    return
                }
                // Same hand-off as the "AA" branch, gated on finalAuthorityStatus instead.
                var i = Intent(activity, LetterApprovalActivity::class.java)
                i.putExtra(Statusconstants.sourceActivityTag,Statusconstants.fromLetterRequestList)
                i.putExtra(Statusconstants.employeeData, myLetters)
                startActivity(i)
            }
            "HR" -> {
                //hrauthority
                val hrauthoritystatus = myLetters.hrStatus
                if (hrauthoritystatus == ApprovedStatus().rejected) {
                    Commonfunctions.custom_dialog_ok(activity,Statusconstants.rjct_msg)
                    return
                } else if (hrauthoritystatus == ApprovedStatus().approved) {
                    Commonfunctions.custom_dialog_ok(activity,Statusconstants.aprvd_msg)
                    return
                }
                // Same hand-off, gated on hrStatus.
                var i = Intent(activity, LetterApprovalActivity::class.java)
                i.putExtra(Statusconstants.sourceActivityTag,Statusconstants.fromLetterRequestList)
                i.putExtra(Statusconstants.employeeData, myLetters)
                startActivity(i)
            }
            "NA" -> {
                //No authority
                if (myLetters.reportedToStatus == ApprovedStatus().approved) {
                    Commonfunctions.custom_dialog_ok(activity,Statusconstants.aprvd_msg)
                    return
                } else if (myLetters.reportedToStatus == ApprovedStatus().rejected) {
                    Commonfunctions.custom_dialog_ok(activity,Statusconstants.rjct_msg)
                    return
                }
                var i = Intent(activity, LetterApprovalActivity::class.java)
                i.putExtra(Statusconstants.sourceActivityTag,Statusconstants.fromLetterRequestList)
                i.putExtra(Statusconstants.employeeData, myLetters)
                startActivity(i)
            }
            "RT" -> {
                //RT-ReportedTo
                val reportedto = myLetters.reportedToStatus
                if (reportedto == ApprovedStatus().rejected) {
                    Commonfunctions.custom_dialog_ok(activity,Statusconstants.rjct_msg)

                    return
                }
                else if (reportedto == ApprovedStatus().approved) {
                    Commonfunctions.custom_dialog_ok(activity,Statusconstants.aprvd_msg)
                    return
                }
                // Reached only when reportedToStatus is neither rejected nor approved.
                val i = Intent(activity, LetterApprovalActivity::class.java)
                i.putExtra(Statusconstants.sourceActivityTag,Statusconstants.fromLetterRequestList)
                i.putExtra(Statusconstants.employeeData, myLetters)
                startActivity(i)
            }
            else -> {
            }
        }

    }
}

/*
 * Shows a paged list of sukran award entries requested with the approved status, in a RecyclerView
 * with pull-to-refresh and loading more rows on scroll. onCreateView finds the views, then listnr
 * sets up the adapter and listeners and asks for page 1. get_data posts one page request and
 * passes the fragment itself to Apimanager. awardssuccess appends parsed rows to lst, which the
 * adapter shares, and moves to the next page, while award_failure shows a message. current_page,
 * total_page and loadmore together keep requests from repeating or going past the last page.
 */
package com.project.paylitehrms.fragments.sukranawards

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
import com.project.paylitehrms.activity.SukranRequestActivity
import com.project.paylitehrms.adapters.MySukranStatusAdapter
import com.project.paylitehrms.model.ApprovedStatus
import com.project.paylitehrms.model.LoginModel
import com.project.paylitehrms.model.SukranPendingdto
import com.project.paylitehrms.model.SukranUpdateList
import com.project.paylitehrms.model.UserCompanyData
import com.project.paylitehrms.utils.Commonfunctions
import com.project.paylitehrms.utils.Statusconstants
import com.project.paylitehrms.websevices.ApiUrls
import com.project.paylitehrms.websevices.Apimanager

import java.util.ArrayList
import java.util.HashMap

import org.json.JSONObject

/**
 * The Activity argument is optional so the fragment can still be built with no arguments; the lazy
 * field below falls back to the host activity.
 */
class ApprovedSukranFragment(act: Activity? = null) : Fragment()
{
    /**
     * This is resolved on first read, which happens only in get_data. With no constructor
     * activity, requireActivity throws IllegalStateException if the fragment is not attached at
     * that moment.
     */
    val act: Activity by lazy { act ?: requireActivity() }


    /**
     * This is the next page to request, starting at 1. awardssuccess advances it after each page
     * arrives.
     */
    var current_page:Int=1
    /**
     * This comes from the last response's totalPageSize. It starts at 1 so the first request
     * passes the guard in get_data.
     */
    var total_page:Int=1
    /**
     * This is false while a scroll-triggered request is outstanding. Both response handlers set it
     * back to true.
     */
    var loadmore:Boolean=true
    var swipeRefreshLayout: SwipeRefreshLayout?=null
    var rv_showstatus: RecyclerView?=null
    var txt_msg: TextView?=null
    private var mysukranstatusadapter: MySukranStatusAdapter?=null
    /**
     * The adapter gets this same list, so rows are changed in place and then announced with
     * notifyDataSetChanged.
     */
    private val lst = ArrayList<SukranPendingdto>()
    var employee_login: LoginModel?= null
     var company_data: UserCompanyData?= null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.activity_my_pending_list, container, false)
        // init has to run before listnr, because listnr uses the views and employee_login and
        // company_data read here.
        init(view)
        listnr()
        return view
    }

    private fun init(rootview: View?) {

        swipeRefreshLayout = rootview!!.findViewById(R.id.swipeRefreshLayout)
        rv_showstatus = rootview.findViewById(R.id.rv_showstatus)
        txt_msg = rootview.findViewById(R.id.txt_msg)
        // Login and company data are read once here and handed to the adapter. get_data reads them
        // again for each request.
        employee_login = Commonfunctions.get_login(activity!!)
        company_data = Commonfunctions.get_company_data(activity!!)
    }


    private fun listnr() {

        var layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        mysukranstatusadapter = MySukranStatusAdapter(activity!!, lst, employee_login, company_data, this)
        rv_showstatus!!.setHasFixedSize(true)
        rv_showstatus!!.setLayoutManager(layoutManager)
        rv_showstatus!!.setAdapter(mysukranstatusadapter)
        // A refresh restarts at page 1 so that awardssuccess clears the old rows. The spinner is
        // hidden after 2000 ms whatever the response is.
        swipeRefreshLayout!!.setOnRefreshListener {
            current_page = 1
            Handler().postDelayed(Runnable {
                swipeRefreshLayout!!.setRefreshing(false)
            }, 2000)
            get_data()
        }

        rv_showstatus!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                // This fires when the last row is on screen. Because loadmore turns false, further
                // scroll events send no second request until a response comes back.
                if (lastVisiblePosition == recyclerView.adapter!!.itemCount - 1) {
                    if (loadmore) {
                        loadmore = false
                        get_data()
                    }
                }
            }
        })
        current_page = 1
        get_data()
    }

    fun get_data() {

        // Past the last page nothing is sent. For example, with totalPageSize "3", after page 3
        // current_page is 4 and this check fails.
        if (current_page <= total_page)
        {
            var headers=HashMap<String, String>()
            headers.put("Content-Type", "application/json")
            headers.put("APIToken", Commonfunctions.get_token(activity!!))
            val jsonObject = JSONObject()

            // The company ID goes through the lazy act field, while every other call here uses
            // activity!!.
            jsonObject.put("CompanyID", Commonfunctions.get_company_data(act).companyID)
            jsonObject.put("EmployeeID", Commonfunctions.get_login(activity!!).employeeID)
            jsonObject.put("Status", ApprovedStatus().approved)
            jsonObject.put("PageNo", current_page)
            jsonObject.put("PageSize", Statusconstants.PAGE_SIZE)
            // The fragment and the approve_sukran_rewards tag are passed along with the JSON body,
            // the headers and a progress text.
            Apimanager.post_method(activity!!, this, ApiUrls.URL + ApiUrls.pendng_sukran_rewards, jsonObject.toString(), Statusconstants.approve_sukran_rewards, "Please wait...", headers)
        }

    }

    fun awardssuccess(mMessage: String) {

        // Only a page 1 response replaces the list. Later pages are added after the rows already
        // there.
        if (current_page == 1) {

            lst.clear()
            mysukranstatusadapter!!.notifyDataSetChanged()
        }

        // Rows come from approvalsukranlist and the page count from totalPageSize in the parsed
        // response.
        val getSukranlst = Gson().fromJson(mMessage, SukranUpdateList::class.java)
        lst.addAll(getSukranlst.approvalsukranlist)
        mysukranstatusadapter!!.notifyDataSetChanged()
        swipeRefreshLayout!!.visibility = View.VISIBLE
        txt_msg!!.visibility = View.GONE

        // parseInt throws NumberFormatException if totalPageSize is not a whole number, which ends
        // this method before current_page moves.
        total_page = Integer.parseInt(getSukranlst.totalPageSize)
        current_page++
        if (total_page == 0) {
            total_page = 1
        }
        loadmore = true
    }

    // failed response
    fun award_failure(msg: String) {

        // On pages after the first, a failure shows nothing and only re-enables loading.
        if (current_page == 1) {
            // An empty result swaps the list for a message. This also hides the swipe layout,
            // which awardssuccess shows again.
            if (msg.contains("No Record found")) {

                txt_msg!!.visibility = View.VISIBLE
                txt_msg!!.text = Statusconstants.no_approve_profile
                swipeRefreshLayout!!.visibility = View.GONE
            }

            else {
                Commonfunctions.custom_dialog_ok(activity, msg)
            }
        }
        // Resetting this lets the next scroll to the bottom try the same page again, since
        // current_page did not move.
        loadmore = true
    }

    /**
     * s picks which status field of the item to check. An approved or rejected value shows a
     * dialog, and any other value opens SukranRequestActivity with the item as an extra.
     */
    fun OnItemClickListener(sukranaward: SukranPendingdto, s: String?) {

        // An s value not listed here, or null, matches no branch, so nothing happens.
        when (s) {

            "AA" -> {

                // ApprovedStatus is created fresh for each comparison, and its approved and
                // rejected values act as the case labels.
                when (sukranaward.approvalAuthorityStatus) {

                    ApprovedStatus().approved -> {
                        Commonfunctions.custom_dialog_ok(activity, Statusconstants.aprvd_msg)
                    }
                    ApprovedStatus().rejected -> {
                        Commonfunctions.custom_dialog_ok(activity, Statusconstants.rjct_msg)
                    }
                    else -> {
                        val intent = Intent(activity, SukranRequestActivity::class.java)
                        intent.putExtra(Statusconstants.sourceActivityTag, Statusconstants.sukran_list)
                        intent.putExtra(Statusconstants.employeeData, sukranaward)
                        startActivity(intent)
                    }
                }

            }
            "FA" -> {
                when (sukranaward.finalAuthorityStatus) {
                    ApprovedStatus().approved -> {
                        Commonfunctions.custom_dialog_ok(activity, Statusconstants.aprvd_msg)

                    }
                    ApprovedStatus().rejected -> {
                        Commonfunctions.custom_dialog_ok(activity, Statusconstants.rjct_msg)
                    }
                    else -> {
                        val intent = Intent(activity, SukranRequestActivity::class.java)
                        intent.putExtra(Statusconstants.sourceActivityTag, Statusconstants.sukran_list)
                        intent.putExtra(Statusconstants.employeeData, sukranaward)
                        startActivity(intent)
                    }
                }
            }
            "HR" -> {
                when (sukranaward.hrStatus) {
                    ApprovedStatus().approved -> {
                        Commonfunctions.custom_dialog_ok(activity, Statusconstants.aprvd_msg)

                    }
                    ApprovedStatus().rejected -> {
                        Commonfunctions.custom_dialog_ok(activity, Statusconstants.rjct_msg)
                    }
                    else -> {
                        val intent = Intent(activity, SukranRequestActivity::class.java)
                        intent.putExtra(Statusconstants.sourceActivityTag, Statusconstants.sukran_list)
                        intent.putExtra(Statusconstants.employeeData, sukranaward)
                        startActivity(intent)
                    }
                }
            }
            "NA" -> {
                // For "NA", an approved reported-to status shows the approved message, and a
                // rejected final status shows the rejected message. Only other cases open the
                // item.
                if (sukranaward.reportedToStatus == ApprovedStatus().approved) {
                    Commonfunctions.custom_dialog_ok(activity, Statusconstants.aprvd_msg)
                } else if (sukranaward.finalAuthorityStatus == ApprovedStatus().rejected) {
                    Commonfunctions.custom_dialog_ok(activity, Statusconstants.rjct_msg)
                } else {
                    val intent = Intent(activity, SukranRequestActivity::class.java)
                    intent.putExtra(Statusconstants.sourceActivityTag, Statusconstants.sukran_list)
                    intent.putExtra(Statusconstants.employeeData, sukranaward)
                    startActivity(intent)
                }
            }
            "RT" -> {
                when (sukranaward.reportedToStatus) {
                    ApprovedStatus().approved -> {
                        Commonfunctions.custom_dialog_ok(activity, Statusconstants.aprvd_msg)

                    }
                    ApprovedStatus().rejected -> {
                        Commonfunctions.custom_dialog_ok(activity, Statusconstants.rjct_msg)
                    }
                    else -> {
                        val intent = Intent(activity, SukranRequestActivity::class.java)
                        intent.putExtra(Statusconstants.sourceActivityTag, Statusconstants.sukran_list)
                        intent.putExtra(Statusconstants.employeeData, sukranaward)
                        startActivity(intent)
                    }
                }
            }

        }
    }
}

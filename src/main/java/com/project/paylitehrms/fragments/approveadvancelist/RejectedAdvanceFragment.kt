/*
 * Shows a paged list of advance requests filtered to the rejected status, loading each page with a
 * JSON POST and appending it to a RecyclerView. onCreateView binds the views and the saved login
 * and company data, then listnr sets up the adapter, pull-to-refresh and scroll-to-end paging, and
 * asks for page 1. get_data sends the request and passes this fragment to Apimanager.
 * advancesuccess and advancefailure handle a reply string and update lst, the page counters and
 * the loadmore flag. A tapped item is routed by an approval-level key either to a status dialog or
 * to AdvanceRequestActivity.
 */
package com.project.paylitehrms.fragments.approveadvancelist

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
import com.project.paylitehrms.activity.AdvanceRequestActivity
import com.project.paylitehrms.adapters.MyAdvanceStatusAdapter
import com.project.paylitehrms.model.ApprovedStatus
import com.project.paylitehrms.model.LoginModel
import com.project.paylitehrms.model.MyAdvance
import com.project.paylitehrms.model.Myadvancelist
import com.project.paylitehrms.model.UserCompanyData
import com.project.paylitehrms.utils.Commonfunctions
import com.project.paylitehrms.utils.Statusconstants
import com.project.paylitehrms.websevices.ApiUrls
import com.project.paylitehrms.websevices.Apimanager
import org.json.JSONObject

/**
 * act, when given, becomes the activity used for the company data lookup in get_data; otherwise
 * the attached activity is used.
 */
class RejectedAdvanceFragment(act: Activity? = null) : Fragment() {
    var rv_showstatus: RecyclerView?= null
    private var myadvanceStatusAdapter: MyAdvanceStatusAdapter?= null
    private val lst = ArrayList<MyAdvance>()
    /**
     * Evaluated lazily on first use in get_data; with act null, requireActivity throws if the
     * fragment is not attached at that moment.
     */
    val hostActivity: Activity by lazy { act ?: requireActivity() }
    /**
     * current_page is the next page to request; total_page comes from the last successful reply
     * and is kept at least 1.
     */
    var current_page = 1
    var total_page = 1
    /**
     * Cleared before a scroll-triggered request and set again by either reply handler, so only one
     * page request runs at a time.
     */
    var loadmore = true
    var employee_login: LoginModel? = null
    var company_data: UserCompanyData? = null
    var swipeRefreshLayout: SwipeRefreshLayout?= null
    var txt_msg: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.activity_my_pending_list, container, false)
        init(view)
        listnr()
        return view
    }

    private fun init(rootview: View) {
        swipeRefreshLayout = rootview.findViewById(R.id.swipeRefreshLayout)
        rv_showstatus = rootview.findViewById(R.id.rv_showstatus)
        txt_msg = rootview.findViewById(R.id.txt_msg)

        // activity!! throws if the fragment is detached, so these lookups rely on being called
        // from onCreateView.
        employee_login = Commonfunctions.get_login(activity!!)
        company_data = Commonfunctions.get_company_data(activity!!)
    }

    private fun listnr() {
        val linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // The adapter holds this same lst instance, so later changes to lst appear once
        // notifyDataSetChanged is called.
        myadvanceStatusAdapter = MyAdvanceStatusAdapter(activity!!, lst, employee_login,company_data,this)
        rv_showstatus!!.setHasFixedSize(true)
        rv_showstatus!!.layoutManager = linearLayoutManager
        rv_showstatus!!.adapter = myadvanceStatusAdapter

        // Resetting current_page to 1 makes advancesuccess clear the list before adding the fresh
        // first page.
        swipeRefreshLayout!!.setOnRefreshListener {
            current_page = 1
            // The spinner is hidden by a fixed 2000 ms timer, whether or not the reply has
            // arrived.
            Handler().postDelayed({
                swipeRefreshLayout!!.isRefreshing = false
            }, 2000)
            get_data()
        }

        rv_showstatus!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Example: with 10 items, lastItemPosition is 9, so a request fires once position
                // 9 becomes visible.
                val lastItemPosition = recyclerView.adapter!!.itemCount - 1
                val lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition()
                // Pages past the first are requested only when the last visible position is the
                // last item, i.e. when the list is scrolled to its end;
                // the loadmore flag then blocks repeat requests until the page's reply arrives.
                if (lastVisiblePosition == lastItemPosition) {
                    if (loadmore) {
                        loadmore = false
                        get_data()
                    }
                }
            }
        })
        // Initial load, sent as soon as the listeners are attached.
        current_page = 1
        get_data()
    }
    fun get_data() {
        // No request is sent once every known page is loaded. For example, with total_page 3, the
        // page 3 reply moves current_page to 4 and later calls do nothing.
        if (current_page <= total_page) {
            val map = HashMap<String, String>()
            map["Content-Type"] = "application/json"
            // The API token goes in a header. The body below carries the company, employee, status
            // filter and paging fields.
            map["APIToken"] = Commonfunctions.get_token(activity!!)

            val jsonObject = JSONObject()
            jsonObject.put("CompanyID", Commonfunctions.get_company_data(hostActivity).companyID)
            jsonObject.put("EmployeeID", Commonfunctions.get_login(activity!!).employeeID)
            // Asks the server only for rejected entries, which is what separates this list from
            // the other status lists.
            jsonObject.put("Status", ApprovedStatus().rejected)
            jsonObject.put("PageNo", current_page)
            jsonObject.put("PageSize", Statusconstants.PAGE_SIZE)

            // The full URL is the base URL plus the approve-advance path. USER_INFO and the
            // progress text are passed to Apimanager with the body and headers.
            Apimanager.post_method(activity!!, this, ApiUrls.URL + ApiUrls.APPROVE_ADVANCE_LIST,
                    jsonObject.toString(), Statusconstants.USER_INFO, "Please wait...", map)
        }
    }
    fun advancesuccess(mMessage: String) {
            // A page 1 reply replaces the list rather than extending it, which covers both the
            // first load and pull-to-refresh.
            if (current_page == 1) {
                lst.clear()
                myadvanceStatusAdapter!!.notifyDataSetChanged()
            }
            var myadvancelist = Myadvancelist()
            myadvancelist = Gson().fromJson(mMessage, Myadvancelist::class.java)
            // Rows are read from the pendingadvancelist field even for this rejected list.
            lst.addAll(myadvancelist.pendingadvancelist)
            myadvanceStatusAdapter!!.notifyDataSetChanged()
            // A total of 0 is stored as 1, so the page 1 check in get_data still passes on the
            // next refresh.
            total_page = myadvancelist.totalPageSize.toInt()
            if (total_page == 0) {
                total_page = 1
            }
            // Moves to the next page. For example, after page 1 of 3, current_page becomes 2.
            current_page++
            loadmore = true


    }
    fun advancefailure(msg: String) {
        // A reply containing "No Record found" switches to the empty-state text and hides the
        // refreshable list. Any other failure is shown in a dialog.
        if (msg.contains("No Record found")) {
            txt_msg!!.visibility = View.VISIBLE
            txt_msg!!.setText(Statusconstants.no_rejected_advance)
            swipeRefreshLayout!!.visibility = View.GONE
        } else {
            Commonfunctions.custom_dialog_ok(activity, msg)
        }
        // Set again on failure too, so a later scroll to the end can retry.
        loadmore = true
    }

     /**
      * keyStatus chooses which approval level's status to check: AA, FA, HR or RT each read a
      * different field. An approved or rejected status shows a dialog, and any other status opens
      * AdvanceRequestActivity with the item. A null or unlisted key does nothing.
      */
     fun OnItemClickListener(advanceAmount: MyAdvance, keyStatus : String?){
        when(keyStatus) {
            "AA" -> {
                val levelStatus = advanceAmount.approvalAuthorityStatus

                when(levelStatus) {
                    // A new ApprovedStatus is built for each comparison, and when matches
                    // levelStatus against its value with equals.
                    ApprovedStatus().approved -> {
                        Commonfunctions.custom_dialog_ok(activity, Statusconstants.aprvd_msg)
                    }

                    ApprovedStatus().rejected-> {
                        Commonfunctions.custom_dialog_ok(activity, Statusconstants.rjct_msg)
                    }

                    else -> {
                        //if either pending or nothing approval/reject page will open.
                        val advanceIntent = Intent(activity, AdvanceRequestActivity::class.java)
                        advanceIntent.putExtra(Statusconstants.sourceActivityTag, Statusconstants.fromLAdvanceRequestList)
                        // Passing MyAdvance as an extra requires it to be Serializable or
                        // Parcelable.
                        advanceIntent.putExtra(Statusconstants.employeeData, advanceAmount)
                        startActivity(advanceIntent)
                    }
                }

            }
            "FA" -> {
                // FA checks the final-authority status, with the same three outcomes as AA.
                val levelStatus = advanceAmount.finalAuthorityStatus

                when(levelStatus) {
                    ApprovedStatus().approved -> {
                        Commonfunctions.custom_dialog_ok(activity, Statusconstants.aprvd_msg)
                    }

                    ApprovedStatus().rejected -> {
                        Commonfunctions.custom_dialog_ok(activity, Statusconstants.rjct_msg)
                    }

                    else -> {
                        val advanceIntent = Intent(activity, AdvanceRequestActivity::class.java)
                        advanceIntent.putExtra(Statusconstants.sourceActivityTag, Statusconstants.fromLAdvanceRequestList)
                        advanceIntent.putExtra(Statusconstants.employeeData, advanceAmount)
                        startActivity(advanceIntent)
                    }
                }
            }
            "HR" -> {
                // HR checks the HR status.
                val levelStatus = advanceAmount.hrStatus

                when(levelStatus) {
                    ApprovedStatus().approved -> {
                        Commonfunctions.custom_dialog_ok(activity, Statusconstants.aprvd_msg)
                    }

                    ApprovedStatus().rejected -> {
                        Commonfunctions.custom_dialog_ok(activity, Statusconstants.rjct_msg)
                    }

                    else -> {
                        val advanceIntent = Intent(activity, AdvanceRequestActivity::class.java)
                        advanceIntent.putExtra(Statusconstants.sourceActivityTag, Statusconstants.fromLAdvanceRequestList)
                        advanceIntent.putExtra(Statusconstants.employeeData, advanceAmount)
                        startActivity(advanceIntent)
                    }
                }
            }
            "RT" -> {
                // RT checks the reported-to status.
                val levelStatus = advanceAmount.reportedToStatus

                when(levelStatus) {
                    ApprovedStatus().approved -> {
                        Commonfunctions.custom_dialog_ok(activity, Statusconstants.aprvd_msg)
                    }

                    ApprovedStatus().rejected -> {
                        Commonfunctions.custom_dialog_ok(activity, Statusconstants.rjct_msg)
                    }

                    else -> {
                        val advanceIntent = Intent(activity, AdvanceRequestActivity::class.java)
                        advanceIntent.putExtra(Statusconstants.sourceActivityTag, Statusconstants.fromLAdvanceRequestList)
                        advanceIntent.putExtra(Statusconstants.employeeData, advanceAmount)
                        startActivity(advanceIntent)
                    }
                }
            }
        }
    }
}

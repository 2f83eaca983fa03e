/*
 * Shows the signed-in employee's approved letters in a paged list with pull-to-refresh.
 * onCreateView finds the views and wires the adapter and listeners. onResume, a swipe, or
 * scrolling to the last row calls get_data, which posts a request for current_page.
 * get_lettersuccess appends the parsed page to lst, which the adapter shares, then stores
 * total_page and moves current_page on. letterfailure shows an empty-list message or a dialog.
 * current_page, total_page and loadmore are shared state that every one of these paths reads or
 * resets.
 */
package com.project.paylitehrms.fragments.myletterlist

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

/**
 * act is the activity passed in (else the attached one) and is used for the company data in get_data.
 */
class MyApprovedLetterFragment(act: Activity? = null) : Fragment() {
    /**
     * lazy defers requireActivity until first use, so a fragment built without an activity only
     * has to be attached by the time act is read.
     */
    private val act: Activity by lazy { act ?: requireActivity() }
    var rv_showstatus: RecyclerView? = null
    var employee_login: LoginModel? = null
    var company_data: UserCompanyData? = null
    var txt_msg: TextView? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var myletterStatusAdapter: MyLetterStatusAdapter? = null
    /**
     * The adapter holds this same list object, so it is only changed in place (clear, addAll),
     * each time followed by notifyDataSetChanged.
     */
    private val lst = ArrayList<MyLetters>()
    /**
     * current_page is the 1-based page the next get_data asks for. total_page starts at 1 so the
     * first request passes the guard in get_data.
     */
    var current_page = 1
    var total_page = 1
    var loadmore = true
    fun getActivity_2(): Activity {
        return act
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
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
        employee_login = Commonfunctions.get_login(requireActivity())
        company_data = Commonfunctions.get_company_data(requireActivity())
    }

    private fun listnr() {
        val linearLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        myletterStatusAdapter = MyLetterStatusAdapter(requireActivity(), lst, employee_login, company_data, this)
        rv_showstatus!!.setHasFixedSize(true)
        rv_showstatus!!.setLayoutManager(linearLayoutManager)
        rv_showstatus!!.setAdapter(myletterStatusAdapter)
        swipeRefreshLayout!!.setOnRefreshListener {
            current_page = 1
            // The refresh spinner is hidden after a fixed two seconds, whether or not the reply
            // has arrived.
            Handler().postDelayed({ swipeRefreshLayout!!.setRefreshing(false) }, 2000)
            get_data()
        }
        // Loads the next page once the list is scrolled to its end
        rv_showstatus!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Fires when the last item of the list is visible.
                if (linearLayoutManager.findLastVisibleItemPosition() == recyclerView.adapter!!.itemCount - 1 && loadmore) {
                    // loadmore is cleared before the request so further scroll events do not send
                    // the same page again; the page's reply sets it back to true.
                    loadmore = false
                    get_data()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Each resume reloads from page 1. Because get_lettersuccess clears lst when current_page
        // is 1, returning to the screen does not duplicate rows.
        current_page = 1
        get_data()
    }

    fun get_data() {
        // Once current_page passes total_page, no request is sent. For example, with total_page 3,
        // the third success sets current_page to 4, and later scrolls post nothing.
        if (current_page <= total_page) {
            val map = HashMap<String, String>()
            map["Content-Type"] = "application/json"
            // The token goes in the headers, while company, employee, status and paging go in the
            // JSON body.
            map["APIToken"] = Commonfunctions.get_token(requireActivity())
            val obj = JSONObject()
            obj.put("CompanyID", Commonfunctions.get_company_data(act).companyID)
            obj.put("EmployeeID", Commonfunctions.get_login(requireActivity()).employeeID)
            obj.put("Status", ApprovedStatus().approved)
            obj.put("PageNo", current_page)
            obj.put("PageSize", Statusconstants.PAGE_SIZE)
            Apimanager.post_method(
                requireActivity(), this,
                ApiUrls.URL + ApiUrls.MY_LETTER_LIST, obj.toString(), Statusconstants.LETTER_LIST, "Please wait...", map
            )
        }
    }

    fun get_lettersuccess(mMessage: String) {
        // A page 1 reply replaces the list instead of appending to it. This covers both refresh
        // and resume.
        if (current_page == 1) {
            lst.clear()
            myletterStatusAdapter!!.notifyDataSetChanged()
        }
        var list = MyLetterList()
        // The reply text is parsed into MyLetterList, and its myletterlist rows are appended below
        // the pages already shown.
        list = Gson().fromJson(mMessage, MyLetterList::class.java)
        lst.addAll(list.myletterlist)
        myletterStatusAdapter!!.notifyDataSetChanged()
        swipeRefreshLayout!!.visibility = View.VISIBLE
        txt_msg!!.visibility = View.GONE
        total_page = list.totalPageSize.toInt()
        // A reported total of zero is kept at 1, so the guard in get_data still lets a page 1
        // refresh through.
        if (total_page == 0) {
            total_page = 1
        }
        // For example, after page 2 of 5 arrives, current_page becomes 3 and loadmore allows the
        // next scroll request.
        current_page++
        loadmore = true
    }

    fun letterfailure(msg: String) {
        // An empty result is recognised by this text inside the message. It swaps the list for the
        // no-approved-letters message, and any other message is shown in a dialog.
        if (msg.contains("No Record found")) {
            txt_msg!!.visibility= View.VISIBLE
            txt_msg!!.setText(Statusconstants.no_approve_letter)
            swipeRefreshLayout!!.visibility=View.GONE
        } else {
            Commonfunctions.custom_dialog_ok(activity, msg)
        }
        loadmore = true
    }
}

/*
 * Shows the signed-in employee's pending leave requests as a paged, pull-to-refresh list.
 * onCreateView binds the views and stored login and company data, then wires an adapter over the
 * shared lst along with refresh and scroll listeners. get_data posts a request for current_page.
 * leavesuccess takes the JSON reply, appends the parsed page, records total_page and advances
 * current_page, while leavefailure shows either an empty-list message or a dialog. onResume and
 * pull-to-refresh restart at page 1, and scrolling to the last row asks for the next page while
 * loadmore is true.
 */
package com.project.paylitehrms.fragments.myleavelist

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

class MyPendingLeaveFragment(hostActivity: Activity? = null) :
        Fragment() {

    /**
     * Resolved on first use: the constructor's Activity if one was given, otherwise
     * requireActivity(), which throws if the fragment is not attached at that moment.
     */
    val hostActivity: Activity by lazy { hostActivity ?: requireActivity() }


    var swipeRefreshLayout: SwipeRefreshLayout? = null
    var rv_showstatus: RecyclerView? = null
    var txt_msg: TextView? = null
    var employee_login: LoginModel? = null
    var company_data: UserCompanyData? = null
    /**
     * current_page is the next page to request, starting at 1.
     */
    var current_page = 1
    /**
     * total_page starts at 1 so the first get_data call passes its page check before any reply has
     * said how many pages exist.
     */
    var total_page: Int = 1
    var loadmore = true
    /**
     * The adapter is built over this same list instance, so additions and clears appear after
     * notifyDataSetChanged.
     */
    private val lst: ArrayList<Myleave> = ArrayList<Myleave>()
    private var myleaveStatusAdapter: MyleaveStatusAdapter? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        val root: View = inflater
                .inflate(R.layout.activity_my_pending_list, container, false)

        init(root)
        listnr()

        return root
    }

    private fun init(rootview: View?) {

        // rootview must be non-null here, because the !! throws otherwise.
        swipeRefreshLayout = rootview!!.findViewById(R.id.swipeRefreshLayout)
        rv_showstatus = rootview.findViewById(R.id.rv_showstatus)
        txt_msg = rootview.findViewById(R.id.txt_msg)
        // Both lookups need the fragment to be attached, since getActivity()!! throws when it is
        // detached.
        employee_login = Commonfunctions.get_login(getActivity()!!)
        company_data = Commonfunctions.get_company_data(getActivity()!!)
    }

    private fun listnr() {


        //set data and list adapter
        val linearLayoutManager = LinearLayoutManager(
                getActivity(),
                RecyclerView.VERTICAL,
                false
        )
        myleaveStatusAdapter = MyleaveStatusAdapter(
                getActivity()!!, lst,
                employee_login, company_data,
                this

        )
        rv_showstatus!!.setHasFixedSize(true)
        rv_showstatus!!.setLayoutManager(linearLayoutManager)
        rv_showstatus!!.setAdapter(myleaveStatusAdapter)

        swipeRefreshLayout!!.setOnRefreshListener(
                object : SwipeRefreshLayout.OnRefreshListener {
                    override fun onRefresh() {
                        // Going back to page 1 makes the next reply clear lst before adding rows.
                        // The runnable below hides the spinner after two seconds whether or not
                        // the request has answered.
                        current_page = 1
                        //Refresh all data from adapter and reset all variable
                        Handler().postDelayed(Runnable {
                            swipeRefreshLayout!!.setRefreshing(false)
                        }, 2000L)
                        get_data()
                    }

                }
        )

//PROCESS ON SCROLL

        rv_showstatus!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                var pos: Int = linearLayoutManager.findLastVisibleItemPosition()
                // This fires on the last adapter row. For example, with 10 rows it fires when
                // position 9 is the last visible row.
                if (pos == recyclerView.adapter!!.itemCount - 1) {

                    // loadmore is cleared before the request and set back to true only by the
                    // page's reply. This stops repeated scroll events from firing the same page
                    // request again.
                    if (loadmore) {
                        loadmore = false
                        get_data()
                    }
                }
            }


        })
    }


    override fun onResume() {
        super.onResume()
        current_page = 1
        get_data()
    }

    fun get_data() {
        // Past the last page, nothing is sent. For example, with total_page 3, the page-3 reply
        // sets current_page to 4, so later calls do nothing until a reset to 1.
        if (current_page <= total_page) {
            val map = HashMap<String, String>()
            map["Content-Type"] = "application/json"
            map["APIToken"] = Commonfunctions.get_token(getActivity()!!)
            val obj = JSONObject()
            // The company ID is read through hostActivity, while every other lookup
            // uses getActivity().
            obj.put("CompanyID", Commonfunctions.get_company_data(hostActivity).companyID)
            obj.put("EmployeeID", Commonfunctions.get_login(getActivity()!!).employeeID)
            // Asks the server only for leaves in the pending state.
            obj.put("Status", ApprovedStatus().pending)
            obj.put("PageNo", current_page)
            obj.put("PageSize", Statusconstants.PAGE_SIZE)
            Apimanager.post_method(getActivity()!!, this, ApiUrls.URL + ApiUrls.MY_LEAVE_LIST, obj.toString(), Statusconstants.USER_INFO, "Please wait...", map)
        }
    }

    fun leavesuccess(mMessage: String) {
        // The first page replaces the list instead of adding to it, so a resume or refresh does
        // not duplicate rows.
        if (current_page == 1) {
            lst.clear()
            myleaveStatusAdapter!!.notifyDataSetChanged()
        }

        var myleavelist: Myleavelist = Myleavelist()
        myleavelist = Gson().fromJson(mMessage, Myleavelist::class.java)
        lst.addAll(myleavelist.myleavelist)
        myleaveStatusAdapter!!.notifyDataSetChanged()
        swipeRefreshLayout!!.visibility = View.VISIBLE
        txt_msg!!.visibility = View.GONE

        // totalPageSize arrives as text, and parseInt throws if it is not a whole number.
        total_page = Integer.parseInt((myleavelist.totalPageSize))

        // Zero pages are treated as one, so page 1 can still be requested on a later reset.
        if (total_page == 0) {
            total_page = 1
        }
        current_page += 1
        loadmore = true


    }

    fun leavefailure(msg: String) {
        // The empty case is detected by a substring of the failure text. Any other message goes to
        // a dialog.
        if (msg.contains("No Record found")) {
            txt_msg!!.visibility = View.VISIBLE
            txt_msg!!.text = Statusconstants.myno_pending_leave
            swipeRefreshLayout!!.visibility = View.GONE

        } else {
              Commonfunctions.custom_dialog_ok(getActivity(), msg)

        }
        // Rearms scrolling after a failure so the same page can be tried again.
        loadmore = true

    }


}

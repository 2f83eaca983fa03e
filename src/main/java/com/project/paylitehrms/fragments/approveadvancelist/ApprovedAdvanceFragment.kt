/*
 * Shows a paged list of approved advance requests for the logged-in employee's company, with
 * pull-to-refresh and load-more on scroll. onCreateView inflates the layout, init reads the views
 * and stored login and company data, and listnr wires the adapter and listeners before asking for
 * the first page. get_data posts one page request through Apimanager, while advancesuccess and
 * advancefailure handle a page's reply; all of them share current_page, total_page and loadmore
 * with the scroll listener to decide whether another page is fetched. OnItemClickListener takes a
 * row and a role flag and either shows a status dialog or opens AdvanceRequestActivity.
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

class ApprovedAdvanceFragment(act: Activity? = null) : Fragment()
{
    /**
     * Falls back to the host activity when none was passed in; the lazy value is resolved on first
     * access, so that access must happen while the fragment is attached or requireActivity throws
     * IllegalStateException.
     */
    private val act: Activity by lazy { act ?: requireActivity() }


    var employee_login: LoginModel? = null
    var company_data: UserCompanyData? = null
    var rv_showstatus: RecyclerView ?= null
    var swipeRefreshLayout: SwipeRefreshLayout ?= null
    /**
     * current_page is the next page to request, not the last one shown; total_page starts at 1 so
     * the first get_data call passes its page check before any reply has arrived.
     */
    var current_page = 1
    var total_page = 1
    var loadmore = true
    /**
     * Rows shown by the adapter; the adapter gets this same list, so each change here is followed
     * by notifyDataSetChanged.
     */
    private val lst = ArrayList<MyAdvance>()
    private var myadvanceStatusAdapter: MyAdvanceStatusAdapter? = null
    var txt_msg: TextView ?= null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        val view: View = inflater.inflate(R.layout.activity_my_pending_list, container, false)
        init(view)
        listnr()
        return view
    }

    /**
     * Returns the lazily resolved activity, so the first call fixes which activity every later
     * call gets.
     */
    fun getActivity_2(): Activity
    {
        return act
    }
    private fun init(rootview : View)
    {
        swipeRefreshLayout = rootview.findViewById(R.id.swipeRefreshLayout)
        rv_showstatus = rootview.findViewById(R.id.rv_showstatus)
        txt_msg = rootview.findViewById(R.id.txt_msg)

        // The non-null assertion throws if the fragment is not attached; it holds here because
        // this runs from onCreateView.
        employee_login = Commonfunctions.get_login(activity!!)
        company_data = Commonfunctions.get_company_data(activity!!)
    }



    private fun listnr()
    {
        val linearLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        myadvanceStatusAdapter = MyAdvanceStatusAdapter(activity!!,lst,employee_login,company_data,this)
        rv_showstatus!!.setHasFixedSize(true)
        rv_showstatus!!.layoutManager = linearLayoutManager
        rv_showstatus!!.adapter = myadvanceStatusAdapter


        swipeRefreshLayout!!.setOnRefreshListener {
            // Resetting to page 1 makes get_data pass its page check again and makes
            // advancesuccess clear the old rows before adding the fresh first page.
            current_page = 1
            // hide the refresh indicator after two seconds
            Handler().postDelayed({
                swipeRefreshLayout!!.isRefreshing = false
            }, 2000)
            get_data()
        }

        rv_showstatus!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The trigger is whether the last item of the list is visible.
                if (linearLayoutManager.findLastVisibleItemPosition() == recyclerView.adapter!!.itemCount - 1) {
                    if (loadmore) {
                        // Clearing the flag before requesting stops repeated scroll callbacks from
                        // sending the same page more than once; the page's reply sets it back to
                        // true.
                        loadmore = false
                        get_data()
                    }
                }
            }
        })
        // Initial load as soon as the list and listeners are ready.
        current_page = 1
        get_data()
    }

    internal fun get_data()
    {
        // Stops paging past the end: with total_page 3, a successful page 3 leaves current_page at
        // 4, so later scroll triggers send nothing, and loadmore stays false until a refresh's
        // reply sets it back to true.
        if (current_page <= total_page)
        {
            val map = HashMap<String, String>()
            map["Content-Type"] = "application/json"
            map["APIToken"] = Commonfunctions.get_token(activity!!)

            val json = JSONObject()
            json.put("CompanyID", Commonfunctions.get_company_data(act).companyID)
            json.put("EmployeeID", Commonfunctions.get_login(activity!!).employeeID)
            // Asks the server only for advances in the approved status, one page of PAGE_SIZE rows
            // at a time.
            json.put("Status", ApprovedStatus().approved)
            json.put("PageNo", current_page)
            json.put("PageSize", Statusconstants.PAGE_SIZE)
            Apimanager.post_method(activity!!, this,
                ApiUrls.URL + ApiUrls.APPROVE_ADVANCE_LIST,
                json.toString(), Statusconstants.USER_INFO, "Please wait...",
                map)
        }
    }

    fun advancesuccess(mMessage: String)
    {
        // Page 1 means a first load or a refresh, so the existing rows are dropped before the new
        // page is appended.
        if (current_page == 1)
        {
            lst.clear()
            myadvanceStatusAdapter!!.notifyDataSetChanged()
        }

        val myadvancelist = Gson().fromJson(mMessage, Myadvancelist::class.java)
        lst.addAll(myadvancelist.pendingadvancelist)
        myadvanceStatusAdapter!!.notifyDataSetChanged()

        // Each reply refreshes the page count, so a list that grows or shrinks on the server
        // changes how far scrolling can go.
        total_page = myadvancelist.totalPageSize.toInt()

        // A count of zero is raised to 1 so a later refresh can still request page 1; after such a
        // reply current_page is 2 and scrolling sends no more requests.
        if(total_page == 0)
        {
            total_page = 1
        }
        // Moves to the next page only after a successful reply, so a failed page is asked for
        // again on the next scroll trigger.
        current_page++
        loadmore = true

    }

    fun advancefailure(msg: String)
    {
        // An empty result replaces the list and its refresh container with the no-records message;
        // any other error text is shown in an OK dialog.
        if(msg.contains("No Record found")){
            txt_msg!!.visibility = View.VISIBLE
            txt_msg!!.text =  Statusconstants.no_approve_advance
            swipeRefreshLayout!!.visibility = View.GONE
        }else{
            Commonfunctions.custom_dialog_ok(activity, msg)
        }
        // Reopens scroll loading after a failure so reaching the end of the list again retries the
        // same page.
        loadmore = true
    }

    /**
     * The flag chooses which approver's status to check: HR, AA, RT or FA; any other value, null
     * included, does nothing. An item already approved or rejected for that role only gets a
     * message, and any other status opens the request screen for that item.
     */
    fun OnItemClickListener(advanceAmount: MyAdvance, flag: String?)
    {
        if (flag == "HR")
        {
            if (advanceAmount.hrStatus == ApprovedStatus().approved)
            {
                Commonfunctions.custom_dialog_ok(activity,Statusconstants.aprvd_msg)
            }
            else if (advanceAmount.hrStatus == ApprovedStatus().rejected)
            {
                Commonfunctions.custom_dialog_ok(activity,Statusconstants.rjct_msg)
            }
            else
            {
                // The item travels as an intent extra together with a source tag naming this list,
                // so the opened screen receives the row's own data rather than loading it again.
                val intent = Intent(activity, AdvanceRequestActivity::class.java)
                intent.putExtra(Statusconstants.sourceActivityTag, Statusconstants.fromLAdvanceRequestList)
                intent.putExtra(Statusconstants.employeeData, advanceAmount)
                startActivity(intent)
            }
        }
        else if (flag == "AA")
        {
            if (advanceAmount.approvalAuthorityStatus == ApprovedStatus().approved)
            {
                Commonfunctions.custom_dialog_ok(activity,Statusconstants.aprvd_msg)
            }
            else if (advanceAmount.approvalAuthorityStatus == ApprovedStatus().rejected)
            {
                Commonfunctions.custom_dialog_ok(activity,Statusconstants.rjct_msg)
            }
            else
            {
                val intent = Intent(activity, AdvanceRequestActivity::class.java)
                intent.putExtra(Statusconstants.sourceActivityTag, Statusconstants.fromLAdvanceRequestList)
                intent.putExtra(Statusconstants.employeeData, advanceAmount)
                startActivity(intent)
            }
        }
        else if (flag == "RT")
        {
            if (advanceAmount.reportedToStatus == ApprovedStatus().approved)
            {
                Commonfunctions.custom_dialog_ok(activity,Statusconstants.aprvd_msg)
            }
            else if (advanceAmount.reportedToStatus == ApprovedStatus().rejected)
            {
                Commonfunctions.custom_dialog_ok(activity,Statusconstants.rjct_msg)
            }
            else
            {
                val intent = Intent(activity, AdvanceRequestActivity::class.java)
                intent.putExtra(Statusconstants.sourceActivityTag, Statusconstants.fromLAdvanceRequestList)
                intent.putExtra(Statusconstants.employeeData, advanceAmount)
                startActivity(intent)
            }
        }
        else if(flag=="FA")
        {
            if (advanceAmount.finalAuthorityStatus  == ApprovedStatus().approved)
            {
                Commonfunctions.custom_dialog_ok(activity,Statusconstants.aprvd_msg)
            }
            else if (advanceAmount.finalAuthorityStatus  == ApprovedStatus().rejected)
            {
                Commonfunctions.custom_dialog_ok(activity,Statusconstants.rjct_msg)
            }
            else
            {
                val intent = Intent(activity, AdvanceRequestActivity::class.java)
                intent.putExtra(Statusconstants.sourceActivityTag, Statusconstants.fromLAdvanceRequestList)
                intent.putExtra(Statusconstants.employeeData, advanceAmount)
                startActivity(intent)
            }
        }
    }
}

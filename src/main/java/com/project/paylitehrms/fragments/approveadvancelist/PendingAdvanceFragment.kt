/*
 * Shows a paged list of advance requests with pending status for the logged-in employee and lets
 * the user open or inspect each one. onCreateView inflates the layout, init binds the views and
 * reads login and company data, and listnr wires the adapter, pull-to-refresh and scroll listener,
 * then requests page 1. get_data posts a page request through Apimanager and passes the fragment
 * itself along. advancesuccess parses a reply's JSON, appends its rows to lst and advances
 * current_page, while advancefailure shows either an empty-state message or a dialog.
 * current_page, total_page and loadmore are shared by these methods to gate scroll-driven requests
 * and stop after the last page.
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
import java.util.ArrayList
import java.util.HashMap

/**
 * act is optional; when it is null, the hosting activity is used instead.
 */
class PendingAdvanceFragment(act: Activity? = null) : Fragment() {
    /**
     * Resolved once, on first read: the constructor activity if one was given, otherwise
     * requireActivity(), which throws if the fragment is not attached at that moment, so the first
     * read must come after attach.
     */
    private val act: Activity by lazy { act ?: requireActivity() }

    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var rv_showstatus: RecyclerView? = null
    private var txt_msg: TextView?=null
    private var myadvanceStatusAdapter: MyAdvanceStatusAdapter? = null
    private var employee_login: LoginModel? = null
    private var company_data: UserCompanyData? = null
    /**
     * Next page number to request, starting at 1; advancesuccess increments it after each page is
     * added.
     */
    private var current_page:Int = 1
    /**
     * Last page number reported by the server; it starts at 1 so the first request passes the
     * check in get_data.
     */
    private var total_page:Int = 1
    /**
     * Gate for scroll-driven loading; it is false while a page request started by scrolling is
     * pending.
     */
    private var loadmore = true
    /**
     * The same list instance is handed to the adapter, so changes made here and followed by
     * notifyDataSetChanged show in the RecyclerView.
     */
    private val lst= ArrayList<MyAdvance>()

    /**
     * Plain accessors over the fields; init writes the views and session data through the setters.
     */
    fun getSwipeRefreshLayout(): SwipeRefreshLayout? {
        return swipeRefreshLayout
    }

    fun setSwipeRefreshLayout(swipeRefreshLayout: SwipeRefreshLayout?) {
        this.swipeRefreshLayout = swipeRefreshLayout
    }

    fun getRv_showstatus(): RecyclerView? {
        return rv_showstatus
    }

    fun setRv_showstatus(rv_showstatus: RecyclerView?) {
        this.rv_showstatus = rv_showstatus
    }

    fun getTxt_msg(): TextView? {
        return txt_msg
    }

    fun setTxt_msg(txt_msg: TextView?) {
        this.txt_msg = txt_msg
    }

    fun getEmployee_login(): LoginModel? {
        return employee_login
    }

    fun setEmployee_login(employee_login: LoginModel?) {
        this.employee_login = employee_login
    }

    fun getCompany_data(): UserCompanyData? {
        return company_data
    }

    fun setCompany_data(company_data: UserCompanyData?) {
        this.company_data = company_data
    }

    fun getCurrent_page(): Int {
        return current_page
    }

    fun setCurrent_page(current_page: Int) {
        this.current_page = current_page
    }

    fun getTotal_page(): Int {
        return total_page
    }

    fun setTotal_page(total_page: Int) {
        this.total_page = total_page
    }

    fun getLoadmore(): Boolean {
        return loadmore
    }

    fun setLoadmore(loadmore: Boolean) {
        this.loadmore = loadmore
    }

    /**
     * Returns the lazily resolved activity, which triggers its resolution on the first call.
     */
    fun getActivity_2(): Activity {
        return act
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view =  inflater.inflate(R.layout.activity_my_pending_list, container, false)
        // init must run before listnr, because listnr dereferences the views and login data that
        // init stores.
        init(view)
        listnr()
        return view
    }

    private fun init(rootview: View)
    {
        setSwipeRefreshLayout(rootview.findViewById(R.id.swipeRefreshLayout))
        setRv_showstatus(rootview.findViewById(R.id.rv_showstatus))
        setTxt_msg(rootview.findViewById(R.id.txt_msg))
        // Login and company data are read once here and handed to the adapter; get_data re-reads
        // them for each request.
        setEmployee_login(Commonfunctions.get_login(activity!!))
        setCompany_data(Commonfunctions.get_company_data(activity!!))

    }



    private fun listnr()
    {
        val linearLayoutManager =
            LinearLayoutManager(activity,  LinearLayoutManager.VERTICAL , false)
        // The adapter receives lst by reference and this fragment.
        myadvanceStatusAdapter =
            MyAdvanceStatusAdapter(activity!!,lst,employee_login, company_data, this)
        rv_showstatus!!.setHasFixedSize(true)
        rv_showstatus!!.layoutManager = linearLayoutManager
        rv_showstatus!!.adapter = myadvanceStatusAdapter
        // Pull-to-refresh restarts from page 1, so the reply clears lst before adding rows; the
        // spinner is hidden by a timer, not by the reply.
        swipeRefreshLayout!!.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            current_page=1
            Handler().postDelayed(Runnable {
                // Stop the refresh animation after 2 seconds
                swipeRefreshLayout!!.setRefreshing(false)
            }, 2000)
            get_data()
        })
        rv_showstatus!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Load-more fires only when the last item of the list is visible.
                // loadmore is cleared first, and set again by the page's reply,
                // so repeated scroll events don't fire duplicate requests before a response.
                if (linearLayoutManager.findLastVisibleItemPosition() == recyclerView.adapter!!.itemCount - 1
                    && loadmore == true
                ) {
                    loadmore= false
                    get_data()
                }
            }
        })

        // Initial load of the first page when the view is created.
        current_page=1
        get_data()

    }



    fun get_data() {
        // Past the last page nothing is sent; if a scroll cleared loadmore to get here, it stays
        // false until a later reply, such as one from pull-to-refresh, sets it again.
        if (current_page<=total_page) {
            val map = HashMap<String, String>()
            map["Content-Type"] = "application/json"
            // The token header is read from stored session data on each call.
            map["APIToken"] = Commonfunctions.get_token(getActivity()!!)
            val obj = JSONObject()
            // Company comes from the constructor activity, employee from the attached activity.
            obj.put("CompanyID", Commonfunctions.get_company_data(act).companyID)
            obj.put("EmployeeID", Commonfunctions.get_login(activity!!).employeeID)
            // Status is fixed to the pending value, so only pending requests are listed.
            obj.put("Status", ApprovedStatus().pending)
            // PageNo is 1-based and PageSize is a shared constant.
            obj.put("PageNo", current_page)
            obj.put("PageSize", Statusconstants.PAGE_SIZE)
            Apimanager.post_method(
                activity!!,
                this@PendingAdvanceFragment,
                ApiUrls.URL + ApiUrls.APPROVE_ADVANCE_LIST,
                obj.toString(),
                Statusconstants.USER_INFO,
                "Please wait...",
                map
            )
        }

    }
    fun advancesuccess(mMessage:String) {
        // On page 1 the previous rows are dropped first, so a refresh replaces the list rather
        // than appending to it.
        if (current_page == 1) {
            lst.clear()
            myadvanceStatusAdapter!!.notifyDataSetChanged()
        }
        var myadvancelist = Myadvancelist()
        val gson = Gson()
        myadvancelist = gson.fromJson<Myadvancelist>(
            mMessage,
            Myadvancelist::class.java
        )
        lst.addAll( myadvancelist.pendingadvancelist)
        myadvanceStatusAdapter!!.notifyDataSetChanged()
        // Example: the first reply reports totalPageSize 3, so total_page becomes 3 and
        // current_page becomes 2; scrolling then loads pages 2 and 3, after which current_page is
        // 4 and get_data sends nothing. toInt throws on non-numeric text.
        total_page = myadvancelist.totalPageSize.toInt()
        // A count of 0 is raised to 1 so a later refresh for page 1 still passes the check in
        // get_data.
        if (total_page == 0) {
            total_page = 1
        }
        current_page++
        loadmore = true
    }
    fun advancefailure(msg:String)
    {
        // Only a message containing this exact phrase is treated as an empty list; any other
        // failure text is shown in a dialog and the current rows stay.
        if (msg.contains("No Record found"))
        {
            txt_msg!!.visibility = View.VISIBLE
            txt_msg!!.text=Statusconstants.no_pending_advance
            swipeRefreshLayout!!.visibility = View.GONE

        }
        else
        {
            Commonfunctions.custom_dialog_ok(activity,msg)
        }
        // Re-enables scroll loading after a failure; current_page is unchanged, so the next scroll
        // to the end retries the same page.
        loadmore = true
    }
   /**
    * s selects which approval status field of the item is checked; an approved or rejected item
    * only shows a dialog, while any other status opens AdvanceRequestActivity with the item as an
    * extra. A null or unrecognised s does nothing.
    */
   fun OnItemClickListener(advanceAmount: MyAdvance, s: String?) {
        when (s) {
            "AA" -> {
                if (advanceAmount.approvalAuthorityStatus==ApprovedStatus().approved)
                {
                    Commonfunctions.custom_dialog_ok(activity,Statusconstants.aprvd_msg)
                }
                else if (advanceAmount.approvalAuthorityStatus==ApprovedStatus().rejected)
                {
                    Commonfunctions.custom_dialog_ok(activity,Statusconstants.rjct_msg)
                }
                else
                {
                    val intent = Intent(activity, AdvanceRequestActivity::class.java)
                    intent.putExtra(Statusconstants.sourceActivityTag, Statusconstants.fromLAdvanceRequestList)
                    // The whole item is passed as an extra, so MyAdvance must be Serializable or
                    // Parcelable for this overload to apply.
                    intent.putExtra(Statusconstants.employeeData, advanceAmount)
                    startActivity(intent)
                }
            }
            "FA" ->{
                if (advanceAmount.finalAuthorityStatus==ApprovedStatus().approved)
                {
                    Commonfunctions.custom_dialog_ok(activity,Statusconstants.aprvd_msg)
                }
                else if (advanceAmount.finalAuthorityStatus==ApprovedStatus().rejected)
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
            "HR" ->{

                if (advanceAmount.hrStatus==ApprovedStatus().approved)
                {
                    Commonfunctions.custom_dialog_ok(activity,Statusconstants.aprvd_msg)
                }
                else if (advanceAmount.hrStatus==ApprovedStatus().rejected)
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
            "RT" -> {

                if (advanceAmount.reportedToStatus==ApprovedStatus().approved)
                {
                    Commonfunctions.custom_dialog_ok(activity,Statusconstants.aprvd_msg)
                }
                else if (advanceAmount.reportedToStatus==ApprovedStatus().rejected)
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


}

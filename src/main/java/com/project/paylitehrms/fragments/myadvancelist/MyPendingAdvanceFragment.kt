/*
 * Shows the logged-in employee's pending advance requests as a paged, scrollable list.
 * onCreateView wires the views, adapter, pull-to-refresh and scroll listener, and onResume resets
 * to page 1 and calls get_data. get_data posts one page request through Apimanager, passing this
 * fragment along. advancesuccess and advancefailure take the reply text and update the list or the
 * empty message. current_page, total_page, loadmore and the list shared with the adapter carry the
 * paging state between these calls.
 */
package com.project.paylitehrms.fragments.myadvancelist

import android.app.Activity
import android.content.Context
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
import java.util.HashMap
import org.json.JSONObject

class MyPendingAdvanceFragment(hostActivity: Activity? = null):Fragment() {

    /**
     * Lazy, so requireActivity runs only at first use when no activity was passed in, and the
     * fragment must be attached by then.
     */
    val hostActivity: Activity by lazy { hostActivity ?: requireActivity() }

    var employee_login: LoginModel? = null
    var company_data: UserCompanyData? = null

    var txt_msg: TextView? = null
    var rv_showstatus: RecyclerView? = null
    private var myadvancestatusadapter : MyAdvanceStatusAdapter? = null
    /**
     * The adapter holds this same list, so changes to it only appear after notifyDataSetChanged.
     */
    private val  lst = ArrayList<MyAdvance>()

    /**
     * current_page is the next page to request, and total_page comes from the last reply; starting
     * both at 1 lets the first request go out.
     */
    var current_page = 1
    var total_page = 1

    var loadmore = true
    var swipeRefreshLayout: SwipeRefreshLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view= inflater.inflate(R.layout.activity_my_pending_list, container, false)

        init(view)
        listnr()

        return  view
    }

    private fun init(rootview : View){
        swipeRefreshLayout = rootview.findViewById(R.id.swipeRefreshLayout)
        rv_showstatus = rootview.findViewById(R.id.rv_showstatus)
        txt_msg = rootview.findViewById(R.id.txt_msg)

        // The !! throws if the fragment is detached; it is only called from onCreateView, where
        // the activity is present.
        employee_login = Commonfunctions.get_login(activity!!)
        company_data = Commonfunctions.get_company_data(activity!!)
    }



    private fun listnr() {

        val linearLayoutManager =  LinearLayoutManager(activity as Context, LinearLayoutManager.VERTICAL ,false)
        myadvancestatusadapter = MyAdvanceStatusAdapter(activity!!,lst, employee_login,company_data,this)
        rv_showstatus!!.setHasFixedSize(true)

        rv_showstatus!!.layoutManager = linearLayoutManager
        rv_showstatus!!.adapter  = myadvancestatusadapter

        swipeRefreshLayout!!.setOnRefreshListener {
            // Resetting to page 1 makes the reply replace the list rather than append to it; the
            // spinner is hidden after 2 seconds whether or not a reply has come.
            current_page = 1
            Handler().postDelayed({
                swipeRefreshLayout!!.isRefreshing = false
            }, 2000)

            get_data()
        }

        // Loads the next page once the list is scrolled far enough
        rv_showstatus!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Fires when the last item of the list is visible, then
                // clears loadmore so one scroll burst sends only one request; the page's reply
                // sets it back to true.
                if (linearLayoutManager.findLastVisibleItemPosition() == recyclerView.adapter!!.itemCount - 1 && loadmore) {

                    loadmore = false

                    get_data()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Each return to this fragment reloads from the first page, replacing whatever was shown.
        current_page = 1
        get_data()
    }

    internal fun get_data() {

        // Past the last page nothing is sent; for example, after page 3 of 3 current_page is 4, so
        // a scroll clears loadmore and no request follows.
        if (current_page <= total_page) {

      val header = HashMap<String, String>()
            header["Content-Type"] = "application/json"
            header["APIToken"] = Commonfunctions.get_token(activity!!)

           val postparams = JSONObject()
            // The company ID is read through hostActivity, while the token and employee ID use
            // activity.
            postparams.put("CompanyID",Commonfunctions.get_company_data(hostActivity).companyID)
            postparams.put("EmployeeID",Commonfunctions.get_login(activity!!).employeeID)

            postparams.put("Status",ApprovedStatus().pending)
            postparams.put("PageNo",current_page)
            postparams.put("PageSize",Statusconstants.PAGE_SIZE)

            Apimanager.post_method(activity!!,
                    this, ApiUrls.URL+ApiUrls.MY_ADVANCE_LIST, postparams.toString(), Statusconstants.USER_INFO, "Please wait...", header)
        }
    }

    fun advancesuccess(mMessage:String){

        // Only a first-page reply clears the list, so later pages append below it.
        if (current_page == 1) {

            lst.clear()
            myadvancestatusadapter!!.notifyDataSetChanged()
        }

        val gson = Gson()

        val myadvancelist = gson.fromJson(mMessage, Myadvancelist::class.java)

        lst.addAll(myadvancelist.myadvancelist)
        myadvancestatusadapter!!.notifyDataSetChanged()
        swipeRefreshLayout!!.visibility = View.VISIBLE
        txt_msg!!.visibility = View.GONE

        // A total of zero is raised to 1 so page 1 can still be requested after a refresh.
        total_page  = myadvancelist.totalPageSize.toInt()
        if (total_page == 0) {
            total_page = 1
        }

        // For example, a page 1 reply with totalPageSize 3 leaves current_page 2 and total_page 3,
        // and loadmore becomes true again for the next scroll.
        current_page++
        loadmore = true
    }
    fun advancefailure(msg :String){

        // Only a message containing "No Record found" swaps the list for the empty-state text; any
        // other failure goes to a dialog and leaves the list as it was.
        if( msg.contains("No Record found")) {

            txt_msg!!.visibility = View.VISIBLE
            txt_msg!!.text = Statusconstants.myno_pending_advance
            swipeRefreshLayout!!.visibility = View.GONE
        }
        else{
            Commonfunctions.custom_dialog_ok(activity,msg)
        }
        // Reset even on failure, so the next scroll to the end can send the request again.
        loadmore = true
    }
}

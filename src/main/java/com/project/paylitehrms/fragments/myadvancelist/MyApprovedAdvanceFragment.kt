/*
 * Shows the signed-in employee's approved advances as a paged list with pull-to-refresh and
 * load-on-scroll. Views and the stored login and company data are set up in onCreateView, then
 * get_data posts one page request at a time. advancesuccess and advancefailure take the reply's
 * text. Paging is held in current_page, total_page and loadmore, and the rows in lst, which the
 * adapter shares.
 */
package com.project.paylitehrms.fragments.myadvancelist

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
import java.util.HashMap

class MyApprovedAdvanceFragment(act: Activity? = null) : Fragment() {

    /**
     * Uses the activity passed to the constructor if there is one, otherwise the host activity. It
     * is resolved once, on first use.
     */
    val hostActivity: Activity by lazy { act ?: requireActivity() }

    var swipeRefreshLayout: SwipeRefreshLayout?=null
    var rv_showstatus: RecyclerView?=null
    var txt_msg: TextView?=null

    var company_data: UserCompanyData? = null
    var employee_login: LoginModel? = null

    /**
     * current_page is the next page to request. total_page comes from the last successful reply.
     */
    var current_page = 1
    var total_page = 1
    var loadmore = true

    private var myadvancestatusadapter: MyAdvanceStatusAdapter?=null
    /**
     * The adapter is given this same list, so rows are changed in place and then announced with
     * notifyDataSetChanged.
     */
    private val lst=ArrayList<MyAdvance>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
       var view= inflater.inflate(R.layout.activity_my_pending_list, container, false)
        init(view)
        listnr()
        return view;
    }

    private fun init(rootview:View) {
        swipeRefreshLayout = rootview.findViewById(R.id.swipeRefreshLayout)
        rv_showstatus = rootview.findViewById(R.id.rv_showstatus)
        txt_msg= rootview.findViewById(R.id.txt_msg)

        employee_login = Commonfunctions.get_login(activity!!)
        company_data = Commonfunctions.get_company_data(activity!!)
    }



    private fun listnr() {
        val linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        myadvancestatusadapter = MyAdvanceStatusAdapter(activity!!, lst,employee_login,company_data,this)
        rv_showstatus!!.setHasFixedSize(true)
        rv_showstatus!!.setLayoutManager(linearLayoutManager)
        rv_showstatus!!.setAdapter(myadvancestatusadapter)

        // A refresh restarts at page 1. The spinner is hidden after 2000 ms, whether or not a
        // reply has come.
        swipeRefreshLayout!!.setOnRefreshListener {
            current_page=1;
            Handler().postDelayed({ swipeRefreshLayout!!.setRefreshing(false) }, 2000)
            get_data()
        }

        // Request the next page once the last item of the list is visible
        rv_showstatus!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                var lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition()
                // With 10 rows, the request fires when row 9 becomes the last one visible.
                if (lastVisiblePosition == recyclerView.adapter!!.itemCount - 1) {
                    if (loadmore) {
                        // This is cleared before the call so repeated scroll events do not send
                        // the same request again. The page's reply sets it back.
                        loadmore = false
                        get_data()
                    }
                }
            }
        })

    }
    /**
     * The list is reloaded from page 1 each time the fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        current_page=1
        get_data()
    }

    fun get_data(){
        // Stops requests past the last page. With total_page 3, a third successful page leaves
        // current_page at 4, and 4 <= 3 is false.
        if(current_page<=total_page) {
            val map: MutableMap<String, String> = HashMap()
            map["Content-Type"] = "application/json"
            map["APIToken"] = Commonfunctions.get_token(activity!!)

            var jsonObject = JSONObject()
            jsonObject.put("CompanyID", Commonfunctions.get_company_data(hostActivity).companyID)
            jsonObject.put("EmployeeID", Commonfunctions.get_login(activity!!)!!.employeeID)
            // Only advances with the approved status are asked for.
            jsonObject.put("Status", ApprovedStatus().approved)
            jsonObject.put("PageNo", current_page)
            jsonObject.put("PageSize", Statusconstants.PAGE_SIZE)

            Apimanager.post_method(activity!!, this, ApiUrls.URL + ApiUrls.MY_ADVANCE_LIST, jsonObject.toString(), Statusconstants.USER_INFO, "Please wait...", map)
        }
    }
    /**
     * A page-1 reply clears the old rows first, so a refresh or resume replaces the list instead
     * of appending to it.
     */
    fun advancesuccess(mMessage: String){
        if(current_page==1){
            lst.clear()
            myadvancestatusadapter!!.notifyDataSetChanged()
        }
        var myadvancelist=Myadvancelist()
        myadvancelist=Gson().fromJson(mMessage,Myadvancelist::class.java)
        lst.addAll(myadvancelist.myadvancelist)
        myadvancestatusadapter!!.notifyDataSetChanged()
        swipeRefreshLayout!!.visibility = View.VISIBLE
        txt_msg!!.visibility = View.GONE

        // totalPageSize is parsed as an Int, and 0 is raised to 1 so the page guard still lets
        // page 1 through.
        total_page= myadvancelist.totalPageSize.toInt()
        if(total_page==0){
            total_page=1
        }
        // Moves to the next page and reopens the scroll trigger for it.
        current_page++
        loadmore = true
    }
    fun advancefailure(msg: String){
        // A "No Record found" reply shows the empty-list message and hides the list. Any other
        // text is shown in a dialog.
        if(msg.contains("No Record found")) {
            txt_msg!!.visibility=View.VISIBLE
            txt_msg!!.text=Statusconstants.no_approve_advance
            swipeRefreshLayout!!.visibility = View.GONE
        }else
            Commonfunctions.custom_dialog_ok(activity,msg)
        loadmore = true
    }

}

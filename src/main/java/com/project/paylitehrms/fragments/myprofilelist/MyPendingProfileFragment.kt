/*
 * Shows the signed-in employee's pending profile-update requests as a paged list. The list reloads
 * from page one on resume and on pull-to-refresh, and fetches the next page when scrolled to the
 * end. get_data posts one page request through Apimanager. profilesuccess parses the reply and
 * appends it, and profilefailure shows the empty state or an error. current_page, total_page,
 * loadmore and lst are shared by these paths, and init must run before listnr because listnr uses
 * the views init finds.
 */
package com.project.paylitehrms.fragments.myprofilelist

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
import com.project.paylitehrms.adapters.MyProfileStatusAdapter
import com.project.paylitehrms.model.ApprovedStatus
import com.project.paylitehrms.model.LoginModel
import com.project.paylitehrms.model.MyProfile
import com.project.paylitehrms.model.MyProfileUpdateList
import com.project.paylitehrms.model.UserCompanyData
import com.project.paylitehrms.utils.Commonfunctions
import com.project.paylitehrms.utils.Statusconstants
import com.project.paylitehrms.websevices.ApiUrls
import com.project.paylitehrms.websevices.Apimanager

import java.util.ArrayList
import java.util.HashMap

import org.json.JSONObject

class MyPendingProfileFragment(act: Activity? = null) : Fragment() {

    var rv_showstatus: RecyclerView? = null
    private var myprofileStatusAdapter: MyProfileStatusAdapter? = null
    var employee_login: LoginModel? = null
    var company_data: UserCompanyData? = null
    var txt_msg: TextView? = null
    /**
     * Uses the activity passed to the constructor if there is one, otherwise the attached
     * activity, resolved on first access.
     */
    val hostActivity: Activity by lazy { act ?: requireActivity() }
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Page number of the next request; it starts at 1 and is reset to 1 on resume and on refresh.
     */
    var current_page = 1
    var total_page = 1
    /**
     * Gate for scroll-triggered loads, cleared before a request and set again by either response
     * handler.
     */
    var loadmore = true
    /**
     * The same list instance is handed to the adapter, so it is cleared and appended in place,
     * never replaced.
     */
    private val lst:ArrayList<MyProfile> = ArrayList()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.activity_my_pending_list, container, false)
        init(view)
        listnr()
        return view
    }

    private fun init(rootview: View) {
        swipeRefreshLayout = rootview.findViewById(R.id.swipeRefreshLayout)
        rv_showstatus = rootview.findViewById(R.id.rv_showstatus)
        txt_msg = rootview.findViewById(R.id.txt_msg)
        //employee_data
        employee_login = Commonfunctions.get_login(activity!!)
        company_data = Commonfunctions.get_company_data(activity!!)
    }

    private fun listnr() {

        val linearLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        myprofileStatusAdapter = MyProfileStatusAdapter(activity!!, lst, employee_login, company_data, this)
        rv_showstatus!!.setHasFixedSize(true)
        rv_showstatus!!.setLayoutManager(linearLayoutManager)
        rv_showstatus!!.setAdapter(myprofileStatusAdapter)

        swipeRefreshLayout!!.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                current_page = 1
                // The spinner is hidden after a fixed two seconds, whether or not the response has
                // arrived.
                Handler().postDelayed({ swipeRefreshLayout!!.setRefreshing(false) }, 2000)
                get_data()
            }
        })
        rv_showstatus!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // load the next page once, until the response re-enables loading
                if (linearLayoutManager.findLastVisibleItemPosition() == recyclerView.adapter!!.itemCount - 1) {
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
        current_page=1
        get_data()
    }

    fun get_data() {
        // Requests stop once the page counter passes the reported total; for example, with
        // total_page 3, page 4 is never requested.
        if (current_page <= total_page)
        {
            val headermap = HashMap<String, String>()
            headermap.put("Content-Type", "application/json")
            headermap.put("APIToken", Commonfunctions.get_token(activity!!))

            var jsonObj = JSONObject()
            jsonObj.put("CompanyID", Commonfunctions.get_company_data(hostActivity).companyID)
            jsonObj.put("EmployeeID", Commonfunctions.get_login(activity!!).employeeID)
            jsonObj.put("Status", ApprovedStatus().pending)
            jsonObj.put("PageNo", current_page)
            jsonObj.put("PageSize", Statusconstants.PAGE_SIZE)



            Apimanager.post_method(activity!!, this, ApiUrls.URL + ApiUrls.MY_PROFILE_LIST, jsonObj.toString(), Statusconstants.USER_INFO, "Please wait...", headermap)

        }

    }

    fun profilesuccess(mMessage:String)
    {
        // A page-one reply replaces the list rather than extending it.
        if(current_page==1)
        {
            lst.clear()
            myprofileStatusAdapter!!.notifyDataSetChanged()
        }

        var mlist = MyProfileUpdateList()
        mlist = Gson().fromJson(mMessage, MyProfileUpdateList::class.java)
        lst.addAll(mlist.myprofilelist)
        myprofileStatusAdapter!!.notifyDataSetChanged()
        swipeRefreshLayout!!.visibility = View.VISIBLE
        txt_msg!!.visibility = View.GONE
        // A reported total of 0 is raised to 1, so the page-one condition in get_data still holds
        // after a refresh.
        total_page=mlist.totalPageSize.toInt()

        if(total_page==0)
        {
            total_page=1
        }

        // Advances to the next page and reopens scroll loading.
        current_page+=1
        loadmore=true
    }

    fun profilefailure(msg:String)
    {
        // A message containing "No Record found" switches to the empty-state text and hides the
        // list, while any other message is shown in a dialog.
        if (msg.contains("No Record found")) {
            txt_msg!!.visibility = View.VISIBLE
            txt_msg!!.text = Statusconstants.myno_pending_profile
          swipeRefreshLayout!!.visibility=View.GONE
        } else {
            Commonfunctions.custom_dialog_ok(activity, msg)
        }
        // Reopening loading lets a later scroll retry after a failure.
        loadmore=true
    }
}

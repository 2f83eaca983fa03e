/*
 * Shows a paged list of the employee's approved profile-update requests. onCreateView binds the
 * views, then listnr wires the adapter, pull-to-refresh and end-of-list scrolling, and each of
 * these calls get_data. get_data posts one page request to Apimanager, passing this fragment
 * along. profilesuccess appends a page and advances current_page, while profilefailure shows an
 * empty-list message or a dialog. Both reply handlers set loadmore back to true.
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

import org.json.JSONObject

class MyApprovedProfileFragment(act: Activity? = null) : Fragment() {

    var swipeRefreshLayout: SwipeRefreshLayout? = null
    var rv_showstatus: RecyclerView? = null
    var txt_msg: TextView? = null
    /**
     * Uses the Activity given to the constructor if there is one, and otherwise the attached
     * activity; being lazy, requireActivity is only called on first access.
     */
    val hostActivity: Activity by lazy { act ?: requireActivity() }
    var employee_login: LoginModel? = null
    var company_data: UserCompanyData? = null
    /**
     * current_page is the next page to request, and total_page comes from the last reply;
     * total_page starts at 1 so the first call to get_data passes its check.
     */
    var current_page: Int = 1
    var total_page: Int = 1
    var loadmore: Boolean = true
    private var myprofileStatusAdapter: MyProfileStatusAdapter? = null
    /**
     * The adapter is handed this same list, so it is changed in place and then the adapter is
     * notified.
     */
    private val lst = ArrayList<MyProfile>()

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

        // These are read once for the adapter, while get_data reads login and company data again
        // for every request.
        employee_login = Commonfunctions.get_login(activity!!)
        company_data = Commonfunctions.get_company_data(activity!!)
    }

    private fun listnr() {

        val linearLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        myprofileStatusAdapter = MyProfileStatusAdapter(activity!!, lst, employee_login, company_data, this)
        rv_showstatus!!.setHasFixedSize(true)
        rv_showstatus!!.setLayoutManager(linearLayoutManager)
        rv_showstatus!!.setAdapter(myprofileStatusAdapter)
        swipeRefreshLayout!!.setOnRefreshListener {
            // Going back to page 1 makes profilesuccess clear the list instead of appending to it;
            // the spinner is hidden after two seconds whether or not a reply has arrived.
            current_page = 1
            Handler().postDelayed({
                swipeRefreshLayout!!.isRefreshing = false
            }, 2000)
            get_data()
        }

        // Loads the next page when the list is scrolled to its end
        rv_showstatus!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The load-more flag is cleared before fetching so repeated scroll callbacks at
                // the end of the list trigger only one request; the page's reply sets it back to
                // true.
                if (linearLayoutManager.findLastVisibleItemPosition() == recyclerView.adapter!!.itemCount - 1 && loadmore) {
                    loadmore = false
                    get_data()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Each resume, including the first display, reloads from the first page.
        current_page = 1
        get_data()
    }

    fun get_data() {
        // Once every page is loaded, no request is sent; for example, with total_page 3, the third
        // reply sets current_page to 4.
        if (current_page <= total_page) {
            val header = HashMap<String, String>()
            header.put("Content-Type", "application/json")
            header.put("APIToken", Commonfunctions.get_token(activity!!))
            val jsonObject = JSONObject()
            jsonObject.put("CompanyID", Commonfunctions.get_company_data(hostActivity).companyID)
            jsonObject.put("EmployeeID", Commonfunctions.get_login(activity!!).employeeID)
            jsonObject.put("Status", ApprovedStatus().approved)
            jsonObject.put("PageNo", current_page)
            jsonObject.put("PageSize", Statusconstants.PAGE_SIZE)
            Apimanager.post_method(activity!!, this, ApiUrls.URL + ApiUrls.MY_PROFILE_LIST, jsonObject.toString(), Statusconstants.USER_INFO, "Please wait...", header)
        }
    }

    fun profilesuccess(mMessage: String) {
        // A first-page reply replaces the old rows, so a refresh does not duplicate them.
        if (current_page == 1) {
            lst.clear()
            myprofileStatusAdapter!!.notifyDataSetChanged()
        }
        val gson = Gson()
        var profileUpdateList = MyProfileUpdateList()
        profileUpdateList = gson.fromJson<MyProfileUpdateList>(mMessage, MyProfileUpdateList::class.java)
        lst.addAll(profileUpdateList.myprofilelist)
        myprofileStatusAdapter!!.notifyDataSetChanged()
        swipeRefreshLayout!!.visibility = View.VISIBLE
        txt_msg!!.visibility = View.GONE
        // If totalPageSize is zero it becomes 1, so a later refresh can still request page 1.
        total_page = profileUpdateList.totalPageSize.toInt()
        if (total_page == 0) {
            total_page = 1
        }
        // After page 2 of 5 loads, the next scroll to the end asks for page 3.
        current_page++
        loadmore = true
    }

    fun profilefailure(msg: String) {
        // An empty result is recognised only by this text inside the message, and it replaces the
        // list with a notice; any other failure opens an OK dialog.
        if (msg.contains("No Record found")) {
            txt_msg!!.visibility = View.VISIBLE
            txt_msg!!.text = Statusconstants.no_approve_profile
            swipeRefreshLayout!!.visibility = View.GONE
        } else {
            Commonfunctions.custom_dialog_ok(activity, msg)
        }
        // Setting this back to true lets another scroll to the end retry the request after a
        // failure.
        loadmore = true
    }
}

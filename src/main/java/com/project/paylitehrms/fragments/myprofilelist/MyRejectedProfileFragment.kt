/*
 * Shows the signed-in employee's profile update requests with the rejected status as a paged list,
 * loaded by posting JSON to a remote endpoint. init reads the views and the stored login and
 * company data, and listnr wires the adapter, pull-to-refresh and scroll-to-end paging. get_data
 * sends one page request through Apimanager with this fragment passed along. profilesuccess and
 * profilefailure take the response text and fill the list or show a message. current_page,
 * total_page and loadmore are shared by these steps, so the views must be bound before any request
 * or result arrives.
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
import java.util.HashMap

class MyRejectedProfileFragment(act: Activity? = null) : Fragment() {
    /**
     * Falls back to the host activity only on first access, and lazy keeps that value from then
     * on.
     */
    private val act: Activity by lazy { act ?: requireActivity() }
    var rv_showstatus: RecyclerView? = null
    var employee_login: LoginModel? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Starting at 1 lets the first get_data pass its page check before any response has reported
     * the real page count.
     */
    var total_page:Int = 1
    var current_page:Int = 1
    var loadmore: Boolean = true
    var company_data: UserCompanyData? = null
    var txt_msg: TextView? = null
    /**
     * The adapter holds this same list, which is changed in place and followed by
     * notifyDataSetChanged, so it must not be replaced.
     */
    private val lst = ArrayList<MyProfile>()
    private var myprofileStatusAdapter: MyProfileStatusAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        var view= inflater.inflate(R.layout.activity_my_pending_list, container, false)
        init(view)
        listnr()
        return view
    }

    private fun init(rootview: View) {
        swipeRefreshLayout = rootview.findViewById(R.id.swipeRefreshLayout)
        rv_showstatus = rootview.findViewById(R.id.rv_showstatus)
        txt_msg= rootview.findViewById(R.id.txt_msg)
        employee_login = Commonfunctions.get_login(activity!!)
        company_data = Commonfunctions.get_company_data(activity!!)
    }

    private fun listnr() {
        val linearLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        myprofileStatusAdapter = MyProfileStatusAdapter(activity!!,lst,employee_login,company_data,this)
        rv_showstatus!!.setHasFixedSize(true)
        rv_showstatus!!.layoutManager = linearLayoutManager
        rv_showstatus!!.adapter = myprofileStatusAdapter

        swipeRefreshLayout!!.setOnRefreshListener {
            // Going back to page 1 makes profilesuccess clear the old rows. The spinner is hidden
            // after two seconds whether or not the response has arrived.
            current_page=1
            Handler().postDelayed({
                swipeRefreshLayout!!.isRefreshing = false
            }, 2000)
            get_data()
        }
        rv_showstatus!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Fires when the last item is visible. The flag is cleared first so repeated scroll
                // events cannot start a second request before the current one returns.
                if (linearLayoutManager.findLastVisibleItemPosition() == recyclerView.adapter!!.itemCount - 1 && loadmore==true) {
                    loadmore=false
                    get_data()
                }
            }

        })
    }

    override fun onResume() {
        super.onResume()
        current_page=1
        get_data()
    }

    fun get_data(){
        // Once every page is loaded, current_page is past total_page and nothing is sent. For
        // example, with total_page 3, current_page is 4 after page 3. A scroll then leaves
        // loadmore false until a refresh or onResume loads page 1 again.
        if(current_page<=total_page){
            var headers = HashMap<String, String>()
            headers.put("Content-Type", "application/json")
            headers.put("APIToken", Commonfunctions.get_token(activity!!))
            var jsonObject=JSONObject()
            jsonObject.put("CompanyID",Commonfunctions.get_company_data(act).companyID)
            jsonObject.put("EmployeeID", Commonfunctions.get_login(activity!!).employeeID)
            jsonObject.put("Status", ApprovedStatus().rejected)
            jsonObject.put("PageNo", current_page)
            jsonObject.put("PageSize", Statusconstants.PAGE_SIZE)
            Apimanager.post_method(activity!!, this, ApiUrls.URL+ApiUrls.MY_PROFILE_LIST,jsonObject.toString(),
                Statusconstants.USER_INFO,"Please wait...",headers)
        }
    }

    fun profilesuccess(mMessage : String){
        // A first-page result replaces the list instead of adding to it.
        if(current_page==1) {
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
        // The page count arrives as text, and parseInt throws if it is not numeric. A count of 0
        // is raised to 1 so that page 1 can still be requested.
        total_page = Integer.parseInt(profileUpdateList.totalPageSize)
        if(total_page==0){
            total_page=1
        }
        // Points at the next page and allows the scroll listener to fire again.
        current_page += 1
        loadmore=true
    }

    fun profilefailure(msg: String) {
        // Only a message containing this text replaces the list with the empty notice. Any other
        // message is shown in a dialog. loadmore is reset in both cases so a later scroll can try
        // again.
        if(msg.contains("No Record found")){
            txt_msg!!.visibility = View.VISIBLE
            txt_msg!!.text = Statusconstants.no_rejected_profile
            swipeRefreshLayout!!.visibility=View.GONE
        }
        else{
            Commonfunctions.custom_dialog_ok(activity, msg)
        }
        loadmore=true
    }

    /**
     * Returns the activity given to the constructor, or the host activity if none was given.
     */
    fun getActivity_2(): Activity {
        return act
    }
}

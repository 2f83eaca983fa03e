/*
 * Shows the logged-in employee's approved letters as a paged list that can be swiped to refresh
 * and grows when scrolled to the end. onCreateView binds the views, then wires the adapter and
 * listeners. get_data posts a request for the page in current_page. get_lettersuccess appends a
 * parsed page and moves the page counters forward. letterfailure shows either the empty-state text
 * or a dialog. The shared state is current_page, total_page, loadmore and lst. Each reload starts
 * by setting current_page to 1, so the next successful reply replaces lst instead of appending to
 * it.
 */
package com.project.paylitehrms.fragments.approveletterlist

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
import com.project.paylitehrms.activity.LetterApprovalActivity
import com.project.paylitehrms.adapters.MyLetterStatusAdapter
import com.project.paylitehrms.model.ApprovedStatus
import com.project.paylitehrms.model.LoginModel
import com.project.paylitehrms.model.MyLetterList
import com.project.paylitehrms.model.MyLetters
import com.project.paylitehrms.model.UserCompanyData
import com.project.paylitehrms.utils.Commonfunctions.custom_dialog_ok
import com.project.paylitehrms.utils.Commonfunctions.get_company_data
import com.project.paylitehrms.utils.Commonfunctions.get_login
import com.project.paylitehrms.utils.Commonfunctions.get_token
import com.project.paylitehrms.utils.Statusconstants.PAGE_SIZE
import com.project.paylitehrms.utils.Statusconstants.USER_INFO
import com.project.paylitehrms.utils.Statusconstants.aprvd_msg
import com.project.paylitehrms.utils.Statusconstants.employeeData
import com.project.paylitehrms.utils.Statusconstants.fromLetterRequestList
import com.project.paylitehrms.utils.Statusconstants.no_approve_letter
import com.project.paylitehrms.utils.Statusconstants.rjct_msg
import com.project.paylitehrms.utils.Statusconstants.sourceActivityTag
import com.project.paylitehrms.websevices.ApiUrls.APPROVE_LETTER_LIST
import com.project.paylitehrms.websevices.ApiUrls.URL
import com.project.paylitehrms.websevices.Apimanager.post_method
import org.json.JSONObject

/**
 * act is optional. If none is passed, the lazy property below falls back to requireActivity() on
 * first use, which needs the fragment to be attached at that moment.
 */
class ApprovedLetterFragment(act: Activity? = null) : Fragment() {
    /**
     * Evaluated once, on first access in get_data. A non-null constructor argument wins over the
     * attached activity.
     */
    val act: Activity by lazy { act ?: requireActivity() }
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    var rv_showstatus: RecyclerView? = null
    var txt_msg: TextView? = null
    var employee_login: LoginModel? = null
    var company_data: UserCompanyData? = null
    private var myletterStatusAdapter: MyLetterStatusAdapter? = null
    /**
     * current_page is the next page to request, 1-based. total_page starts at 1 so the first
     * get_data passes its guard. Example: a first reply with totalPageSize "3" leaves current_page
     * 2 and total_page 3; after the third page current_page is 4, so get_data sends nothing more.
     */
    var current_page = 1
    var total_page = 1
    /**
     * Cleared by the scroll listener before it requests a page. The page's reply sets it back to
     * true.
     */
    var loadmore = true
    /**
     * Handed to the adapter in listnr. Every change here is followed by notifyDataSetChanged so
     * the list view follows it.
     */
    private val lst: ArrayList<MyLetters> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.activity_my_pending_list, container, false)
        // init must run before listnr, because listnr gives the adapter employee_login and
        // company_data and uses the views that init finds.
        init(view)
        listnr()
        return view
    }

    private fun init(rootview: View) {
        swipeRefreshLayout = rootview.findViewById(R.id.swipeRefreshLayout)
        rv_showstatus = rootview.findViewById(R.id.rv_showstatus)
        txt_msg = rootview.findViewById(R.id.txt_msg)
        // activity!! throws if the fragment is detached. This runs from onCreateView, while the
        // fragment is attached.
        employee_login = get_login(activity!!)
        company_data = get_company_data(activity!!)
    }

    private fun listnr() {
        val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        myletterStatusAdapter = MyLetterStatusAdapter(
            activity!!,
            lst,
            employee_login,
            company_data,
            this
        )
        rv_showstatus!!.setHasFixedSize(true)
        rv_showstatus!!.layoutManager = layoutManager
        rv_showstatus!!.adapter = myletterStatusAdapter
        //**************swipe to refresh*****
        swipeRefreshLayout!!.setOnRefreshListener {
            // Resetting to page 1 makes the reply clear lst before adding, so a refresh replaces
            // the list rather than duplicating it.
            current_page = 1
            // The refresh spinner is hidden after a fixed 2 seconds, whether or not the reply has
            // arrived.
            Handler().postDelayed({ swipeRefreshLayout!!.isRefreshing = false }, 2000)
            get_data()
        }
        //*************swipe to refresh ended***

        //********** load more******
        rv_showstatus!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                val lastvisibleitemposition = layoutManager.findLastVisibleItemPosition()
                // Asks for the next page once the last item of the list is visible.
                if (lastvisibleitemposition == rv.adapter!!.itemCount - 1) {
                    if (loadmore) {
                        // Cleared before requesting so further scroll events don't send the same
                        // page again. If get_data sends nothing because all pages are loaded,
                        // loadmore stays false until a refresh or resume gets a reply.
                        loadmore = false
                        get_data()
                    }
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads from the first page, so a letter decided elsewhere shows up.
        current_page = 1
        get_data()
    }


    fun get_data() {

        // Stops requests past the last known page. total_page is only updated by
        // get_lettersuccess.
        if (current_page <= total_page) {
            val map: HashMap<String, String> = HashMap()
            map["Content-Type"] = "application/json"
            // The API token goes in a header. The company, employee and paging values go in the
            // JSON body.
            map["APIToken"] = get_token(activity!!)
            val obj = JSONObject()
            obj.put("CompanyID", get_company_data(act).companyID)
            obj.put("EmployeeID", get_login(activity!!).employeeID)
            // Only letters with the approved status value are asked for.
            obj.put("Status", ApprovedStatus().approved)
            obj.put("PageNo", current_page)
            obj.put("PageSize", PAGE_SIZE)
            post_method(
                activity!!,
                this,
                URL + APPROVE_LETTER_LIST,
                obj.toString(),
                USER_INFO,
                "Please wait...",
                map
            )
        }
    }

    fun get_lettersuccess(mMessage: String) {
        // A page-1 reply means a fresh load, so old rows are dropped first.
        if (current_page == 1) {
            lst.clear()
            myletterStatusAdapter!!.notifyDataSetChanged()
        }
        // approvalletterlist from the reply is appended after any rows already shown.
        var response:MyLetterList = Gson().fromJson(mMessage, MyLetterList::class.java)
        lst.addAll(response.approvalletterlist)
        myletterStatusAdapter!!.notifyDataSetChanged()
        // totalPageSize is parsed from a string. toInt throws if it isn't a whole number.
        total_page = response.totalPageSize.toInt()
        // A reported total of 0 becomes 1, so a later reload of page 1 still passes the guard in
        // get_data.
        if (total_page == 0) total_page = 1
        // Moves to the next page only after a successful reply. A failure leaves current_page
        // unchanged, so the same page is requested again.
        current_page = current_page + 1
        // Shows the list again in case letterfailure had swapped it for the empty-state text.
        swipeRefreshLayout!!.visibility = View.VISIBLE
        txt_msg!!.visibility = View.GONE
        // Lets the scroll listener ask for the next page.
        loadmore = true
    }

    fun letterfailure(msg: String) {
        // A "No Record found" message replaces the list with the empty-state text until a page
        // arrives again. Any other message is shown in a dialog.
        if (msg.contains("No Record found")) {
            txt_msg!!.visibility = View.VISIBLE
            txt_msg!!.text = no_approve_letter
            swipeRefreshLayout!!.visibility = View.GONE
        } else {
            custom_dialog_ok(activity, msg)
        }
        // Reset on every failure too, so a later scroll can retry the page that failed.
        loadmore = true
    }

    /**
     * userLevel picks which approval stage's status decides the action. Approved or rejected at
     * that stage shows a dialog. Any other status opens LetterApprovalActivity with the letter. An
     * unlisted name does nothing.
     */
    fun OnItemClickListener(myLetters: MyLetters, userLevel: String?) {
        // "NA" and "RT" both decide by reportedToStatus. A null userLevel matches no branch.
        when (userLevel) {
            "NA" ->
                if (myLetters.reportedToStatus == ApprovedStatus().approved) {
                    custom_dialog_ok(activity, aprvd_msg)
                } else if (myLetters.reportedToStatus == ApprovedStatus().rejected) {
                    custom_dialog_ok(activity, rjct_msg)
                } else {
                    // Only a letter that is neither approved nor rejected at this stage is opened
                    // for a decision. The letter travels as an extra under employeeData, and the
                    // source tag marks where the screen was opened from.
                    val intent = Intent(
                        activity,
                        LetterApprovalActivity::class.java
                    ) //creates an intent object with two parameters
                    intent.putExtra(sourceActivityTag, fromLetterRequestList)
                    intent.putExtra(employeeData, myLetters)
                    startActivity(intent)
                }
            "RT" ->
                when (myLetters.reportedToStatus) {
                    ApprovedStatus().approved -> {
                        custom_dialog_ok(activity, aprvd_msg)
                    }
                    ApprovedStatus().rejected -> {
                        custom_dialog_ok(activity, rjct_msg)
                    }
                    else -> {
                        val intent = Intent(
                            activity,
                            LetterApprovalActivity::class.java
                        ) //creates an intent object with two parameters
                        intent.putExtra(
                            sourceActivityTag,
                            fromLetterRequestList
                        )
                        intent.putExtra(employeeData, myLetters)
                        startActivity(intent)
                    }
                }
            "AA" ->
                when (myLetters.approvalAuthorityStatus) {
                    ApprovedStatus().approved -> {
                        custom_dialog_ok(activity, aprvd_msg)
                    }
                    ApprovedStatus().rejected -> {
                        custom_dialog_ok(activity, rjct_msg)
                    }
                    else -> {
                        val intent = Intent(
                            activity,
                            LetterApprovalActivity::class.java
                        ) //creates an intent object with two parameters
                        intent.putExtra(
                            sourceActivityTag,
                            fromLetterRequestList
                        )
                        intent.putExtra(employeeData, myLetters)
                        startActivity(intent)
                    }
                }
            "HR" ->
                when (myLetters.hrStatus) {
                    ApprovedStatus().approved -> {
                        custom_dialog_ok(activity, aprvd_msg)
                    }
                    ApprovedStatus().rejected -> {
                        custom_dialog_ok(activity, rjct_msg)
                    }
                    else -> {
                        val intent = Intent(
                            activity,
                            LetterApprovalActivity::class.java
                        ) //creates an intent object with two parameters
                        intent.putExtra(
                            sourceActivityTag,
                            fromLetterRequestList
                        )
                        intent.putExtra(employeeData, myLetters)
                        startActivity(intent)
                    }
                }
            "FA" ->
                when (myLetters.finalAuthorityStatus) {
                    ApprovedStatus().approved -> {
                        custom_dialog_ok(activity, aprvd_msg)
                    }
                    ApprovedStatus().rejected -> {
                        custom_dialog_ok(activity, rjct_msg)
                    }
                    else -> {
                        val intent = Intent(
                            activity,
                            LetterApprovalActivity::class.java
                        ) //creates an intent object with two parameters
                        intent.putExtra(
                            sourceActivityTag,
                            fromLetterRequestList
                        )
                        intent.putExtra(employeeData, myLetters)
                        startActivity(intent)
                    }
                }
        }
    }

}

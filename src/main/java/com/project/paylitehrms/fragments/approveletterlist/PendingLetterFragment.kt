/*
 * Shows the logged-in employee's pending letter approvals as a paged list and opens an approval
 * screen for a chosen letter. Every resume and every swipe refresh sets current_page to 1 and
 * calls get_data, which posts one page request with the company ID, employee ID, the pending
 * status, the page number and PAGE_SIZE. Scrolling to the last row asks for the next page.
 * get_lettersuccess parses a JSON reply, replacing lst on page 1 and appending otherwise, then
 * advances current_page and takes total_page from the reply; letterfailure shows either the
 * empty-state text or a dialog. These paths share current_page, total_page and loadmore, and
 * loadmore stops the scroll listener from sending again until get_lettersuccess or letterfailure
 * sets it. OnItemClickListener decides for each tapped letter whether to show an already-approved
 * or rejected message or to start LetterApprovalActivity.
 */
package com.project.paylitehrms.fragments.approveletterlist

import android.annotation.SuppressLint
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
import com.project.paylitehrms.utils.Commonfunctions
import com.project.paylitehrms.utils.Commonfunctions.custom_dialog_ok
import com.project.paylitehrms.utils.Commonfunctions.get_company_data
import com.project.paylitehrms.utils.Commonfunctions.get_login
import com.project.paylitehrms.utils.Commonfunctions.get_token
import com.project.paylitehrms.utils.Statusconstants
import com.project.paylitehrms.utils.Statusconstants.PAGE_SIZE
import com.project.paylitehrms.utils.Statusconstants.USER_INFO
import com.project.paylitehrms.utils.Statusconstants.aprvd_msg
import com.project.paylitehrms.utils.Statusconstants.employeeData
import com.project.paylitehrms.utils.Statusconstants.fromLetterRequestList
import com.project.paylitehrms.utils.Statusconstants.no_pending_letter
import com.project.paylitehrms.utils.Statusconstants.rjct_msg
import com.project.paylitehrms.utils.Statusconstants.sourceActivityTag
import com.project.paylitehrms.websevices.ApiUrls.APPROVE_LETTER_LIST
import com.project.paylitehrms.websevices.ApiUrls.URL
import com.project.paylitehrms.websevices.Apimanager
import org.json.JSONObject

/**
 * The fragment takes an Activity in its constructor; when the framework recreates it with no
 * argument, the attached activity is used.
 */
@SuppressLint("ValidFragment")
class PendingLetterFragment(activity: Activity? = null) : Fragment() {
    /**
     * Resolved on first access and then kept. If no Activity was given, requireActivity throws
     * when the fragment is not attached at that moment. get_data reads it for the company data.
     */
    val activity: Activity by lazy { activity ?: requireActivity() }

    /**
     * Created in listnr; the later !! uses assume that onCreateView has already run.
     */
    private var myletterStatusAdapter: MyLetterStatusAdapter? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    var rv_showstatus: RecyclerView? = null
    var txt_msg: TextView? = null
    /**
     * employee_login and company_data are loaded once in init and handed to the adapter; get_data
     * reads the login and company data afresh instead of these fields.
     */
    var employee_login: LoginModel? = null
    var company_data: UserCompanyData? = null
    /**
     * Next page number to request, starting at 1; get_data sends nothing once it exceeds
     * total_page.
     */
    var current_page = 1
    /**
     * Page count from the last successful reply, never stored below 1, so the first request of a
     * reload always passes the check in get_data.
     */
    var total_page = 1
    /**
     * Gate for the scroll listener only; refresh and resume call get_data regardless of it.
     */
    var loadmore = true
    /**
     * Rows shown in the list; a page-1 reply replaces its contents and later pages append to it.
     */
    private val lst = ArrayList<MyLetters>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.activity_my_pending_list, container, false)
        // init must run before listnr, which reads the views and the login and company data that
        // init fills in.
        init(v)
        listnr()
        return v
    }


    private fun init(rootview: View) {
        swipeRefreshLayout = rootview.findViewById(R.id.swipeRefreshLayout)
        rv_showstatus = rootview.findViewById(R.id.rv_showstatus)
        txt_msg = rootview.findViewById(R.id.txt_msg)
        // getActivity()!! throws if the fragment has no host; here it is called while the view is
        // being created.
        employee_login = Commonfunctions.get_login(getActivity()!!)
        company_data = Commonfunctions.get_company_data(getActivity()!!)
    }

    private fun listnr() {
        val linearLayoutManager = LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false)
        // lst is passed to the adapter together with this fragment; every change to lst below is
        // followed by notifyDataSetChanged.
        myletterStatusAdapter = MyLetterStatusAdapter(getActivity()!!,lst,employee_login,company_data,this@PendingLetterFragment)
        with(rv_showstatus!!) {
            setHasFixedSize(true)
            layoutManager = linearLayoutManager
            adapter = myletterStatusAdapter
        }
        // A refresh resets only current_page. total_page keeps its last value, which is at least
        // 1, so the first-page request always goes out.
        swipeRefreshLayout!!.setOnRefreshListener {
            current_page = 1
            // The spinner is stopped after a fixed 2000 ms, whatever the state of the request.
            Handler().postDelayed({
                swipeRefreshLayout!!.isRefreshing = false
            }, 2000)
            get_data()
        }


        // Requests the next page once the end of the list is reached
        rv_showstatus!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // findLastVisibleItemPosition returns NO_POSITION (-1) when nothing is laid out.
                // That equals itemCount - 1 for an empty list, so the check below also passes
                // then.
                val pastVisiblesItems = linearLayoutManager.findLastVisibleItemPosition()
                // Fires when the last item of the list is visible.
                if (pastVisiblesItems == recyclerView.adapter!!.itemCount - 1) {
                    if (loadmore) {
                        // Cleared before the request so that further scroll events do not send
                        // more requests; the page's reply sets it again.
                        loadmore = false
                        get_data()
                    }
                }
            }

        })


    }

    /**
     * Runs on every resume, including a return from LetterApprovalActivity. It reloads from the
     * first page.
     */
    override fun onResume() {
        super.onResume()
        current_page = 1
        get_data()
    }

    internal fun get_data() {
        // Pages beyond the known count are not requested: with total_page 2, a call with
        // current_page 3 returns without sending anything.
        if (current_page <= total_page) {
            val map = HashMap<String, String>()
            map["Content-Type"] = "application/json"
            // The API token travels as a header, next to the JSON content type.
            map["APIToken"] = get_token(getActivity()!!)
            val dataobj = JSONObject()
            dataobj.put("CompanyID", get_company_data(activity).companyID)
            dataobj.put("EmployeeID", get_login(getActivity()!!).employeeID)
            // Only letters in the pending status are asked for, one page of PAGE_SIZE rows at a
            // time.
            dataobj.put("Status", ApprovedStatus().pending)
            dataobj.put("PageNo", current_page)
            dataobj.put("PageSize", PAGE_SIZE)
            Apimanager.post_method(
                getActivity()!!,
                this@PendingLetterFragment,
                URL + APPROVE_LETTER_LIST,
                dataobj.toString(),
                USER_INFO,
                "Please wait...",
                map
            )
        }
    }

    fun get_lettersuccess(mMessage: String) {
        // A first-page reply replaces the list, so a refresh or resume does not append duplicates
        // of rows already shown.
        if (this@PendingLetterFragment.current_page == 1) {
            lst.clear()
            myletterStatusAdapter!!.notifyDataSetChanged()
        }
        var myletterlist: MyLetterList = MyLetterList()
        // The default object is replaced at once by the parsed reply. A reply without
        // totalPageSize makes the !! below throw.
        myletterlist = Gson().fromJson(mMessage, MyLetterList::class.java)
        lst.addAll(myletterlist.approvalletterlist)
        myletterStatusAdapter!!.notifyDataSetChanged()
        total_page = myletterlist.totalPageSize!!.toInt()
        // A count of 0 is stored as 1 so that get_data still sends a first-page request on the
        // next reload.
        if (total_page == 0) total_page = 1
        // Advances the page only after a successful response. With totalPageSize "3", the third
        // success leaves current_page at 4, so get_data sends nothing more until a refresh or resume resets
        // it to 1.
        current_page++
        swipeRefreshLayout!!.visibility = View.VISIBLE
        // A page arriving hides the empty-state text that letterfailure may have shown.
        txt_msg!!.visibility = View.GONE
        // Reopens the scroll gate so that reaching the end again loads the following page.
        loadmore = true
    }

    fun letterfailure(msg: String) {
        // Only a message containing "No Record found" is treated as the empty state; any other
        // text goes to an OK dialog.
        if (msg.contains("No Record found")) {
            txt_msg!!.visibility = View.VISIBLE
            txt_msg!!.text = no_pending_letter

            // The list area stays hidden until a page arrives again.
            swipeRefreshLayout!!.visibility = View.GONE
        } else {
            custom_dialog_ok(getActivity(), msg)
        }
        // current_page is not advanced on failure, so the next scroll to the end asks for the same
        // page again.
        loadmore = true
    }

    /**
     * The type code picks which approver's status decides: RT and NA read reportedToStatus, HR
     * hrStatus, FA finalAuthorityStatus and AA approvalAuthorityStatus. An approved value shows
     * aprvd_msg, a rejected one rjct_msg, and any other value opens LetterApprovalActivity with
     * the letter. A null or unlisted type code does nothing.
     */
    fun OnItemClickListener(myLetters: MyLetters, type: String?) {

        when(type) {
            "RT" -> {
                // Statuses are compared by equality against values read from a new ApprovedStatus
                // each time.
                when (myLetters.reportedToStatus) {
                    ApprovedStatus().approved -> {
                        custom_dialog_ok(
                            getActivity(),
                            aprvd_msg
                        )
                    }

                    ApprovedStatus().rejected -> {
                        custom_dialog_ok(
                            getActivity(),
                            rjct_msg
                        )
                    }

                    else -> {
                        // The letter goes in as the employeeData extra, and the source tag marks
                        // the request-list path. When this fragment resumes afterwards, onResume
                        // reloads page 1.
                        val intent = Intent(getActivity(), LetterApprovalActivity::class.java)
                        intent.putExtra(sourceActivityTag, fromLetterRequestList)
                        intent.putExtra(employeeData, myLetters)
                        startActivity(intent)
                    }

                }
            }

            "NA" -> {

                // For "NA", a reported-to status already approved shows aprvd_msg, and a rejected
                // one rjct_msg.
                when(myLetters.reportedToStatus){
                    ApprovedStatus().approved ->{
                        custom_dialog_ok(
                            getActivity(),
                            aprvd_msg
                        )
                    }else ->
                when(myLetters.reportedToStatus){
                    // Reached only when the status is not approved; this inner check separates
                    // rejected from any other value.
                    ApprovedStatus().rejected ->{
                        custom_dialog_ok(
                            getActivity(),
                            rjct_msg
                        )
                    }else ->
                        {val intent = Intent(getActivity(), LetterApprovalActivity::class.java)
                            intent.putExtra(sourceActivityTag, fromLetterRequestList)
                            intent.putExtra(employeeData, myLetters)
                            startActivity(intent)
                        }
                }
                }
            }

            "HR" -> {
                // HR taps decide on hrStatus alone, whatever reportedToStatus holds.
                when(myLetters.hrStatus){
                    ApprovedStatus().approved ->{
                        custom_dialog_ok(
                            getActivity(),
                            aprvd_msg
                        )
                    }
                    ApprovedStatus().rejected ->{
                        custom_dialog_ok(
                            getActivity(),
                            rjct_msg
                        )
                    }
                    else -> {
                        val intent = Intent(getActivity(), LetterApprovalActivity::class.java)
                        intent.putExtra(sourceActivityTag, fromLetterRequestList)
                        intent.putExtra(employeeData, myLetters)
                        startActivity(intent)
                    }
                }





            }

            "FA" -> {
                // FA taps decide on finalAuthorityStatus alone.
                when(myLetters.finalAuthorityStatus){
                    ApprovedStatus().approved ->{
                        custom_dialog_ok(
                            getActivity(),
                            aprvd_msg
                        )
                    }
                    ApprovedStatus().rejected ->{
                        custom_dialog_ok(
                            getActivity(),
                            rjct_msg
                        )
                    }
                    else -> {
                        val intent = Intent(getActivity(), LetterApprovalActivity::class.java)
                        intent.putExtra(sourceActivityTag, fromLetterRequestList)
                        intent.putExtra(employeeData, myLetters)
                        startActivity(intent)
                    }
                }
            }

            "AA"->{
                // AA taps decide on approvalAuthorityStatus alone.
                when(myLetters.approvalAuthorityStatus){
                    ApprovedStatus().approved ->{
                        custom_dialog_ok(
                            getActivity(),
                            aprvd_msg
                        )
                    }
                    ApprovedStatus().rejected ->{
                        custom_dialog_ok(
                            getActivity(),
                            rjct_msg
                        )
                    }
                    else -> {
                        val intent = Intent(getActivity(), LetterApprovalActivity::class.java)
                        intent.putExtra(sourceActivityTag, fromLetterRequestList)
                        intent.putExtra(employeeData, myLetters)
                        startActivity(intent)
                    }
                }
            }
        }
    }


}

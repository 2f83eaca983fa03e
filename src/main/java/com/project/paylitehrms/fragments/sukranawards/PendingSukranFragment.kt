/*
 * Shows the logged-in employee's pending Sukran award entries as a paged list and lets the user
 * open one for editing. The layout is inflated first, then login and company data are read, then
 * the adapter, pull-to-refresh and an end-of-list scroll listener are wired. The refresh and
 * scroll paths call get_data, which posts one page request through Apimanager and passes this
 * fragment along. awardssuccess and award_failure take the reply text, update current_page,
 * total_page and the shared lst, and set loadmore back to true. Item taps go through
 * OnItemClickListener, which either shows a status dialog or hands off to call_intent.
 */
package com.project.paylitehrms.fragments.sukranawards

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
import com.project.paylitehrms.activity.SukranRequestActivity
import com.project.paylitehrms.adapters.MySukranStatusAdapter
import com.project.paylitehrms.model.ApprovedStatus
import com.project.paylitehrms.model.LoginModel
import com.project.paylitehrms.model.SukranPendingdto
import com.project.paylitehrms.model.SukranUpdateList
import com.project.paylitehrms.model.UserCompanyData
import com.project.paylitehrms.utils.Commonfunctions
import com.project.paylitehrms.utils.Statusconstants
import com.project.paylitehrms.websevices.ApiUrls
import com.project.paylitehrms.websevices.Apimanager
import org.json.JSONObject
import java.util.HashMap

/**
 * The host activity can be given to the constructor; when it is null, the lazy property below uses
 * requireActivity() on first access, which throws if the fragment is not attached at that point.
 */
class PendingSukranFragment (hostActivity: Activity? = null) : Fragment() {
    /**
     * Resolved once on first use and cached afterwards, so later detach and reattach cycles keep
     * the first activity.
     */
    private val hostActivity: Activity by lazy { hostActivity ?: requireActivity() }
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var rv_showstatus: RecyclerView? = null
    private var txt_msg: TextView? = null
    private var employee_login: LoginModel? = null
    private var company_data: UserCompanyData? = null
    /**
     * current_page is the next page to request, counted from 1, and total_page is the page count
     * from the latest reply, kept at 1 or more.
     */
    private var current_page = 1
    private var total_page = 1
    /**
     * Cleared before a scroll-triggered request and set back only when a reply arrives, so
     * scrolling while a page is still loading sends nothing more.
     */
    private var loadmore = true
    /**
     * Assigned in listnr during onCreateView; onResume calls notifyDataSetChanged on it, which
     * relies on the view having been created before the fragment resumes.
     */
    private lateinit var mysukranstatusadapter: MySukranStatusAdapter
    /**
     * The same list instance is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private val lst: ArrayList<SukranPendingdto> = ArrayList<SukranPendingdto>()

    /**
     * Returns the constructor activity when one was given, otherwise the activity attached at
     * first access.
     */
    fun getActivity_2(): Activity {
        return hostActivity
    }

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

    /**
     * Sets which page get_data requests next; a value above total_page makes get_data send
     * nothing.
     */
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


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // init must run before listnr, because listnr dereferences the views that init looks up
        // with non-null assertions.
        val view: View = inflater.inflate(R.layout.activity_my_pending_list, container, false)
        init(view)
        listnr()


        return view
    }

    private fun init(rootview:View) {
        swipeRefreshLayout = rootview.findViewById(R.id.swipeRefreshLayout)
        rv_showstatus = rootview.findViewById(R.id.rv_showstatus)
        txt_msg =rootview.findViewById(R.id.txt_msg)
        // activity!! throws if the fragment is not attached, which holds during onCreateView.
        employee_login = Commonfunctions.get_login(activity!!)
        company_data = Commonfunctions.get_company_data(activity!!)
    }

    private fun listnr() {
        val linearLayoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // The fragment passes itself to the adapter together with the shared list and the login
        // and company data read in init.
        mysukranstatusadapter = MySukranStatusAdapter(activity!!, lst, employee_login, company_data,this)
        rv_showstatus!!.setHasFixedSize(true)
        rv_showstatus!!.layoutManager = linearLayoutManager
        rv_showstatus!!.adapter = mysukranstatusadapter
        swipeRefreshLayout!!.setOnRefreshListener {
            // Resetting to page 1 makes awardssuccess clear the old rows before adding the new
            // ones. The spinner is hidden after a fixed 2 seconds, whether or not the reply has
            // arrived by then.
            current_page = 1
            Handler().postDelayed(
                { swipeRefreshLayout!!.isRefreshing = false },
                2000
            )
            get_data()
        }
        rv_showstatus!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            public override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Request the next page once the end of the list is reached
                if (linearLayoutManager.findLastVisibleItemPosition() == recyclerView.adapter!!.itemCount - 1) {
                    if (loadmore) {
                        loadmore = false
                        get_data()
                    }
                }
            }
        })
    }

    public override fun onResume() {
        super.onResume()
        // The list is rebuilt from page 1 each time the fragment resumes, including after coming
        // back from SukranRequestActivity.
        current_page = 1
        lst.clear()

        mysukranstatusadapter.notifyDataSetChanged()
        get_data()
    }

    fun get_data() {
        // Once every page has been fetched, current_page is past total_page, so nothing is sent;
        // loadmore is set back to true only by the reply to a page.
        if (current_page <= total_page) {
            // The API token is sent as a header and the filters as a JSON body.
            val map = HashMap<String, String>()
            map["Content-Type"] = "application/json"
            map["APIToken"] = Commonfunctions.get_token(activity!!)
            val jsonObject = JSONObject()
            jsonObject.put("CompanyID",  Commonfunctions.get_company_data(hostActivity).companyID)
            jsonObject.put("EmployeeID", Commonfunctions.get_login(activity!!).employeeID)
            // Only entries with the pending status are requested; PageNo and PageSize select the
            // slice.
            jsonObject.put("Status", ApprovedStatus().pending)
            jsonObject.put("PageNo", current_page)
            jsonObject.put("PageSize", Statusconstants.PAGE_SIZE)
            // The request tag Statusconstants.pending_sukran_rewards identifies this call, and
            // "Please wait..." is the progress text passed along with it.
            Apimanager.post_method(
                activity!!,
                this,
                ApiUrls.URL + ApiUrls.pendng_sukran_rewards,
                jsonObject.toString(),
                Statusconstants.pending_sukran_rewards,
                "Please wait...",
                map
            )
        }
    }


    /**
     * Handles a page reply. Suppose the reply says 3 pages: after page 1, current_page becomes 2
     * and total_page 3, and after page 3, current_page becomes 4, so get_data stops sending
     * requests.
     */
    fun awardssuccess(mMessage: String) {
        // A page-1 reply, after a refresh or resume, replaces the rows instead of appending to
        // them.
        if (current_page == 1) {
            lst.clear()
            mysukranstatusadapter.notifyDataSetChanged()
        }

        val sukranlist: SukranUpdateList
        sukranlist = Gson().fromJson(mMessage, SukranUpdateList::class.java)
        lst.addAll(sukranlist.approvalsukranlist)
        mysukranstatusadapter.notifyDataSetChanged()
        // Reverses the empty-state view that award_failure shows for a page-1 "No Record found"
        // reply.
        swipeRefreshLayout!!.visibility = View.VISIBLE
        txt_msg!!.visibility = View.GONE
        total_page = sukranlist.totalPageSize.toInt()
        current_page++
        if (total_page == 0) {
            total_page = 1
        }
        loadmore = true
    }

    /**
     * current_page is left unchanged here, so after a failed later page the next end-of-list
     * scroll asks for the same page again.
     */
    fun award_failure(msg: String) {
        if (current_page == 1) {
            // The empty-state text is chosen by matching this substring in the message; any other
            // page-1 failure is shown in a dialog, and failures on later pages show nothing.
            if (msg.contains("No Record found")) {
                txt_msg!!.visibility = View.VISIBLE
                txt_msg!!.text = Statusconstants.no_pending_profile
                swipeRefreshLayout!!.visibility = View.GONE
            } else {
                Commonfunctions.custom_dialog_ok(activity, msg)
            }
        }
        loadmore = true
    }

     /**
      * s selects which approver's status to check. For AA, FA, RT and HR, that role's own status
      * field is compared: approved or rejected shows the matching dialog, and any other value
      * opens the entry through call_intent.
      */
     fun OnItemClickListener(sukrandaward: SukranPendingdto, s:String?) {

        // There is no else branch, so a null or unrecognised s does nothing.
        when(s) {
            "AA" ->{ val approvalAuthorityStatus: String? = sukrandaward.approvalAuthorityStatus
                if (approvalAuthorityStatus == ApprovedStatus().approved) {
                    Commonfunctions.custom_dialog_ok(
                        activity, Statusconstants.aprvd_msg
                    )
                } else if (approvalAuthorityStatus == ApprovedStatus().rejected) {
                    Commonfunctions.custom_dialog_ok(
                        activity, Statusconstants.rjct_msg
                    )
                } else {
                    call_intent(sukrandaward)
                }
            }
            "FA" ->{ val finalAuthorityStatus: String? = sukrandaward.finalAuthorityStatus
                if (finalAuthorityStatus == ApprovedStatus().approved) {
                    Commonfunctions.custom_dialog_ok(
                        activity, Statusconstants.aprvd_msg
                    )
                } else if (finalAuthorityStatus == ApprovedStatus().rejected) {
                    Commonfunctions.custom_dialog_ok(
                        activity, Statusconstants.rjct_msg
                    )
                } else {
                    call_intent(sukrandaward)
                }
            }
            "RT" ->{ val reportedToStatus: String? = sukrandaward.reportedToStatus
                if (reportedToStatus == ApprovedStatus().approved) {
                    Commonfunctions.custom_dialog_ok(
                        activity, Statusconstants.aprvd_msg
                    )
                } else if (reportedToStatus == ApprovedStatus().rejected) {
                    Commonfunctions.custom_dialog_ok(
                        activity, Statusconstants.rjct_msg
                    )
                } else {
                    call_intent(sukrandaward)
                }
            }
            "HR"->{ val hrStatus: String? = sukrandaward.hrStatus
                if (hrStatus == ApprovedStatus().approved) {
                    Commonfunctions.custom_dialog_ok(
                        activity, Statusconstants.aprvd_msg
                    )
                } else if (hrStatus == ApprovedStatus().rejected) {
                    Commonfunctions.custom_dialog_ok(
                        activity, Statusconstants.rjct_msg
                    )
                } else {
                    call_intent(sukrandaward)
                }
            }
            "NA"->{if (sukrandaward.reportedToStatus == ApprovedStatus().approved) {
                Commonfunctions.custom_dialog_ok(
                    activity,
                    Statusconstants.aprvd_msg
                )
            } else if (sukrandaward.finalAuthorityStatus == ApprovedStatus().rejected) {
                Commonfunctions.custom_dialog_ok(
                    activity,
                    Statusconstants.rjct_msg
                )
            } else {
                call_intent(sukrandaward)
            }
            }

        }
    }



    /**
     * Opens SukranRequestActivity only when isEditLock equals "0", ignoring case; any other value
     * shows the lock message instead.
     */
    private fun call_intent(sukrandaward: SukranPendingdto) {
        if (sukrandaward.isEditLock.equals("0",ignoreCase = true)) {
            val intent = Intent(activity, SukranRequestActivity::class.java)
            intent.putExtra(Statusconstants.sourceActivityTag, Statusconstants.sukran_list)
            // The whole entry object is passed as an extra, tagged with the sukran_list source so
            // the opened screen knows where it was started from.
            intent.putExtra(Statusconstants.employeeData, sukrandaward)
            startActivity(intent)
        } else {
            Commonfunctions.custom_dialog_ok(
                activity,
                Statusconstants.lock_msg
            )
        }
    }



}

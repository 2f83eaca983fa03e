/*
 * Shows the current employee's rejected Sukran award requests as a paged list with pull-to-refresh
 * and load-on-scroll. onCreateView binds the views and reads the login and company data, then
 * listnr wires the adapter and listeners and requests page 1 through get_data. awardssuccess
 * appends each parsed page to lst and advances current_page, while award_failure shows either the
 * empty message or an error dialog. The paging state in current_page, total_page and loadmore is
 * shared by those methods, and both result methods re-arm loadmore so scrolling can fetch again.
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
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor, which
 * is what the framework uses when it recreates the fragment.
 */
class RejectedSukranFragment(act: Activity? = null) : Fragment() {
    /**
     * When no activity was passed in, the first read falls back to requireActivity(), which throws
     * unless the fragment is attached at that moment.
     */
    private val act: Activity by lazy { act ?: requireActivity() }
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    var rv_showstatus: RecyclerView? = null
    private var mysukranstatusadapter: MySukranStatusAdapter? = null
    var txt_msg: TextView? = null
    var employee_login: LoginModel? = null
    var company_data: UserCompanyData? = null
    /**
     * This is the next page to request, not the last page loaded; awardssuccess increments it and
     * a refresh resets it to 1.
     */
    var current_page = 1
    /**
     * This is the page count from the last successful response and starts at 1, so the first
     * request always passes the check in get_data.
     */
    var total_page = 1
    /**
     * This gates scroll-triggered loading: it is cleared before a scroll request and set again
     * only in awardssuccess or award_failure.
     */
    var loadmore = true
    /**
     * The adapter is given this same list, and every change to it is followed by
     * notifyDataSetChanged.
     */
    private val lst = ArrayList<SukranPendingdto>()

    /**
     * This exposes the lazily resolved activity to outside callers.
     */
    public val activity_2: Activity
        get() = act

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.activity_my_pending_list, container, false)
        init(view)
        listnr()
        return view
    }

    private fun init(rootview: View) {
        swipeRefreshLayout = rootview.findViewById(R.id.swipeRefreshLayout)
        rv_showstatus = rootview.findViewById(R.id.rv_showstatus)
        txt_msg = rootview.findViewById(R.id.txt_msg)
        // The login and company data are read once here for the adapter; get_data reads them again
        // on every request.
        employee_login = Commonfunctions.get_login(activity!!)
        company_data = Commonfunctions.get_company_data(activity!!)
    }

    private fun listnr() {
        val linearLayoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // The fragment passes itself to the adapter along with the shared list.
        mysukranstatusadapter = MySukranStatusAdapter(activity!!, lst, employee_login, company_data,this@RejectedSukranFragment)
        rv_showstatus!!.setHasFixedSize(true)
        rv_showstatus!!.layoutManager = linearLayoutManager
        rv_showstatus!!.adapter = mysukranstatusadapter
        // setup refresh listener which triggers new data loading
        swipeRefreshLayout!!.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Going back to page 1 makes the next awardssuccess clear the list, so a refresh
                // replaces the rows instead of appending to them.
                current_page = 1
                // The spinner is hidden after 2 seconds on a timer, whether or not the request has
                // answered by then.
                Handler().postDelayed(Runnable { swipeRefreshLayout!!.isRefreshing = false }, 2000)

                get_data()
            }
        })
        // adding on scroll change listener method for our recycler view.
        rv_showstatus!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // inside the method of on scroll change listener we are calling a new data load method
                // to add new data to our list.
                if (linearLayoutManager.findLastVisibleItemPosition() == recyclerView.adapter!!.itemCount - 1) {
                    if (loadmore) {
                        // Clearing the flag first means repeated onScrolled calls during one fling
                        // send only a single request.
                        loadmore = false
                        get_data()

                    }
                }
            }
        })
        // The first page loads as soon as the view is set up.
        current_page = 1
        get_data()
    }

    public fun get_data() {
        // Requests stop once every page is loaded. For example, with total_page 3, a successful
        // page 3 moves current_page to 4, and no further call is sent.
        if (current_page <= total_page) {
            val map = HashMap<String, String>()
            map["Content-Type"] = "application/json"
            map["APIToken"] = Commonfunctions.get_token(activity!!)
            val obj = JSONObject()
            obj.put("CompanyID", Commonfunctions.get_company_data(act).companyID)
            obj.put("EmployeeID", Commonfunctions.get_login(activity!!).employeeID)
            // Only records whose status matches the rejected value are requested.
            obj.put("Status", ApprovedStatus().rejected)
            obj.put("PageNo", current_page)
            obj.put("PageSize", Statusconstants.PAGE_SIZE)
            // The request carries the token header, a "Please wait..." message, and the
            // reject_sukran_rewards tag along with this fragment.
            Apimanager.post_method(activity!!,this,ApiUrls.URL + ApiUrls.pendng_sukran_rewards, obj.toString(), Statusconstants.reject_sukran_rewards, "Please wait...", map)

        }
    }

     fun awardssuccess(mMessage:String) {

        // A page-1 result starts a fresh list.
        if (current_page == 1) {
            lst.clear()
            mysukranstatusadapter!!.notifyDataSetChanged()

        }

        var list = SukranUpdateList()
        val gson = Gson()
        // The response text is parsed as SukranUpdateList, and its approvalsukranlist rows are
        // appended to lst.
        list = gson.fromJson<SukranUpdateList>(mMessage, SukranUpdateList::class.java)
        lst.addAll(list.approvalsukranlist)

        mysukranstatusadapter!!.notifyDataSetChanged()
        // The list is shown again, since award_failure may have hidden it when an earlier page 1
        // had no records.
        swipeRefreshLayout!!.visibility = View.VISIBLE
        txt_msg!!.visibility = View.GONE
        // totalPageSize arrives as a string, and Integer.parseInt throws if it is not numeric.
        total_page = Integer.parseInt(list.totalPageSize)
        current_page++
        if (total_page==0)
            total_page=1
        loadmore = true
    }
    /**
     * Failures only change the screen on page 1; a failed later page only re-arms loading.
     */
    fun award_failure(msg: String) {
        if (current_page == 1) {
            // A message containing "No Record found" swaps the list for the empty-state text, and
            // any other message is shown in an OK dialog.
            if(msg.contains("No Record found")){

                txt_msg!!.visibility = View.VISIBLE
                txt_msg!!.text = Statusconstants.no_rejected_profile
                // The swipe layout is hidden here; awardssuccess shows it again.
                swipeRefreshLayout!!.visibility = View.GONE


            }else {
                Commonfunctions.custom_dialog_ok(activity, msg)
            }

        }
        // Loading is re-armed here too, so a failed scroll request can be retried by scrolling
        // again.
        loadmore = true
    }


    /**
     * s names the approval stage whose status decides the outcome. If that stage is approved or
     * rejected, a message dialog is shown; otherwise the award is opened in SukranRequestActivity.
     * Unknown codes and null fall to the empty else branch and do nothing.
     */
    fun OnItemClickListener(sukranaward: SukranPendingdto, s: String?) {
        when(s) {
            "NA" -> {
                // Unlike the other stages, NA checks reportedToStatus for approved first, and then
                // checks finalAuthorityStatus for rejected.
                if (sukranaward.reportedToStatus == ApprovedStatus().approved){
                    Commonfunctions.custom_dialog_ok(activity, Statusconstants.aprvd_msg)
                }
                else {
                    if (sukranaward.finalAuthorityStatus == ApprovedStatus().rejected) {
                        Commonfunctions.custom_dialog_ok(activity, Statusconstants.rjct_msg)
                    } else {
                        val intent = Intent(activity, SukranRequestActivity::class.java)

                        // The source tag tells SukranRequestActivity that it was opened from the
                        // Sukran list, and the award itself travels under employeeData.
                        intent.putExtra(Statusconstants.sourceActivityTag, Statusconstants.sukran_list)
                        intent.putExtra(Statusconstants.employeeData, sukranaward)
                        startActivity(intent)
                    }
                }
            }
            "AA" -> {
                // The AA stage checks approvalAuthorityStatus for both approved and rejected.
                if (sukranaward.approvalAuthorityStatus == ApprovedStatus().approved){
                    Commonfunctions.custom_dialog_ok(activity, Statusconstants.aprvd_msg)

                }
                else {
                    if (sukranaward.approvalAuthorityStatus == ApprovedStatus().rejected) {
                        Commonfunctions.custom_dialog_ok(activity, Statusconstants.rjct_msg)
                    } else {
                        val intent = Intent(activity, SukranRequestActivity::class.java)
                        intent.putExtra(Statusconstants.sourceActivityTag, Statusconstants.sukran_list)
                        intent.putExtra(Statusconstants.employeeData, sukranaward)
                        startActivity(intent)
                    }
                }
            }
            "RT" -> {
                // The RT stage checks reportedToStatus for both approved and rejected.
                if (sukranaward.reportedToStatus == ApprovedStatus().approved) {
                    Commonfunctions.custom_dialog_ok(activity, Statusconstants.aprvd_msg)

                } else {
                    if (sukranaward.reportedToStatus == ApprovedStatus().rejected) {
                        Commonfunctions.custom_dialog_ok(activity, Statusconstants.rjct_msg)
                    } else {
                        val intent = Intent(activity, SukranRequestActivity::class.java)
                        intent.putExtra(Statusconstants.sourceActivityTag, Statusconstants.sukran_list)
                        intent.putExtra(Statusconstants.employeeData, sukranaward)
                        startActivity(intent)
                    }
                }
            }
            "FA" -> {
                // The FA stage checks finalAuthorityStatus for both approved and rejected.
                if (sukranaward.finalAuthorityStatus == ApprovedStatus().approved){
                    Commonfunctions.custom_dialog_ok(activity, Statusconstants.aprvd_msg)

                }
                else {
                    if (sukranaward.finalAuthorityStatus == ApprovedStatus().rejected) {
                        Commonfunctions.custom_dialog_ok(activity, Statusconstants.rjct_msg)
                    } else {
                        val intent = Intent(activity, SukranRequestActivity::class.java)
                        intent.putExtra(Statusconstants.sourceActivityTag, Statusconstants.sukran_list)
                        intent.putExtra(Statusconstants.employeeData, sukranaward)
                        startActivity(intent)
                    }
                }
            }
            "HR" -> {
                // The HR stage checks hrStatus for both approved and rejected.
                if (sukranaward.hrStatus == ApprovedStatus().approved){
                    Commonfunctions.custom_dialog_ok(activity, Statusconstants.aprvd_msg)

                }
                else {
                    if (sukranaward.hrStatus == ApprovedStatus().rejected) {
                        Commonfunctions.custom_dialog_ok(activity, Statusconstants.rjct_msg)
                    } else {
                        val intent = Intent(activity, SukranRequestActivity::class.java)
                        intent.putExtra(Statusconstants.sourceActivityTag, Statusconstants.sukran_list)
                        intent.putExtra(Statusconstants.employeeData, sukranaward)
                        startActivity(intent)
                    }
                }
            }
            else -> {
            }
        }
    }
}

/*
 * Shows a paged list of employees on leave for the month and year passed in the launching intent.
 * `init` wires the RecyclerView to the shared `nleaveList` and requests page 1. Swipe-to-refresh
 * restarts from page 1, and scrolling to the last row asks for the next page. `current_page`,
 * `total_page` and `loadmore` are shared between the request method and the success and failure
 * handlers. The success handler appends rows, takes the page count from the response and advances
 * the page, and both handlers re-enable loading.
 */
package com.project.paylitehrms.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.project.paylitehrms.R
import com.project.paylitehrms.adapters.OtherslvListAdapter
import com.project.paylitehrms.base.PayliteBaseClass
import com.project.paylitehrms.model.EmployeeOnLeaveData
import com.project.paylitehrms.model.OthersonlvModel
import com.project.paylitehrms.utils.Commonfunctions
import com.project.paylitehrms.utils.Statusconstants
import com.project.paylitehrms.websevices.ApiUrls
import com.project.paylitehrms.websevices.Apimanager
import org.json.JSONObject

class OthersOnLeaveActivity : PayliteBaseClass() {

    /**
     * The adapter holds this same list, so rows are changed in place and then
     * `notifyDataSetChanged` is called.
     */
    private lateinit var nleaveList: ArrayList<EmployeeOnLeaveData>
    private lateinit var otherslvListAdapter: OtherslvListAdapter
    private var olvlayoutManager: RecyclerView.LayoutManager? = null
    private var lv_yr: String? = null
    private var lv_mnth: String? = null
    private var lv_mnthnm: String? = null

    /**
     * Next page to request; it is advanced only after a response parses.
     */
    var current_page = 1

    /**
     * Starts at 1 so the first request passes the check in `getOthersOnLeave`, then is replaced by
     * the response's page count.
     */
    var total_page = 1

    /**
     * Set to false while a scroll-triggered request is pending, so repeated scroll events do not
     * send duplicates; both handlers set it back to true.
     */
    var loadmore = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Fresco.initialize(this)
        setContentView(R.layout.activity_others_onleave)
        init()
        listner()
    }

    private fun init() {

        super.initview()
        findViewById<Button>(R.id.btn_back).visibility = View.VISIBLE
        findViewById<TextView>(R.id.txt_header).text =
            resources.getString(R.string.header_others_on_lv)
        nleaveList = java.util.ArrayList()

        this.olvlayoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        otherslvListAdapter =
            OtherslvListAdapter(nleaveList, this, R.layout.othersleavelist_row)

        findViewById<RecyclerView>(R.id.rvOthersleave).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rvOthersleave)?.layoutManager =
            olvlayoutManager
        findViewById<RecyclerView>(R.id.rvOthersleave)?.adapter =
            otherslvListAdapter

        // `extras!!` throws if the intent has no extras at all; if the bundle is empty, the three
        // fields stay null and the header text shows "null" for month and year.
        if (!intent.extras!!.isEmpty) {
            lv_yr = intent.extras!!.getString(Statusconstants.INTENT_OTHERS_LV_YEAR)
            lv_mnth = intent.extras!!.getString(Statusconstants.INTENT_OTHERS_LV_MONTH)
            lv_mnthnm = intent.extras!!.getString(Statusconstants.INTENT_OTHERS_MONTH_NM)

        }
        findViewById<TextView>(R.id.txt_otherlv_date).text =
            "Month of $lv_mnthnm, $lv_yr"
        current_page = 1
        getOthersOnLeave()
    }

    private fun listner() {
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(object :
            SwipeRefreshLayout.OnRefreshListener {

            override fun onRefresh() {
                // Going back to page 1 makes the success handler clear the list before adding
                // rows. The spinner is hidden after 2 seconds whether or not a response has
                // arrived.
                current_page = 1


                val handler = android.os.Handler()
                handler.postDelayed({
                    findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing =
                        false
                }, 2000)
                getOthersOnLeave()
            }
        })

        findViewById<RecyclerView>(R.id.rvOthersleave).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {


            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
                val layoutManager =
                    recyclerView.layoutManager as LinearLayoutManager
                // Fires once the last adapter row is visible; for example, with 100 rows loaded,
                // position 99 equals `itemCount - 1`.
                if (layoutManager
                        .findLastVisibleItemPosition() == recyclerView.adapter!!.itemCount - 1
                    && loadmore
                ) {

                    loadmore = false
                    getOthersOnLeave()

                }
            }
        })
    }

    internal fun getOthersOnLeave() {
        // Past the last page nothing is sent. For example, with `total_page` 3, the third success
        // makes `current_page` 4, so later calls do nothing.
        if (current_page <= total_page) {
            val header = HashMap<String, String>()
            header["Content-Type"] = "application/json"
            header["APIToken"] = token

            val params = JSONObject()
            params.put("CompanyID", company_data!!.companyID)
            params.put("ApproverId", employee_login!!.employeeID)
            params.put("Year", lv_yr)
            params.put("Month", lv_mnth)
            params.put("PageNo", current_page)
            params.put("PageSize", "100")

            Apimanager.post_method(
                this, null, ApiUrls.URL + ApiUrls.GET_OTHERS_ON_LEAVE,
                params.toString(), Statusconstants.F_OTHER_ONLEAVE,
                "Please wait...", header
            )
        }
    }

    fun othersOnLeave_success(mMessage: String) {

        try {

            Log.e("othersleave_response", mMessage)

            // A page-1 response replaces the list rather than appending to it.
            if (current_page == 1) {
                nleaveList.clear()
                otherslvListAdapter.notifyDataSetChanged()
            }
            val model: OthersonlvModel
            val gson = Gson()
            model =
                gson.fromJson(
                    mMessage,
                    OthersonlvModel::class.java
                )
            nleaveList.addAll(model.employeeOnLeaveList)
            otherslvListAdapter.notifyDataSetChanged()
            total_page =
                Integer.parseInt(model.totalPageSize)
            // A count of 0 is treated as one page, so after this page `current_page` becomes 2 and
            // scrolling sends no more requests.
            if (total_page == 0) {
                total_page = 1
            }
            current_page++


        } catch (e: JsonSyntaxException) {
            // On malformed JSON the page number is not advanced, but a page-1 list has already
            // been cleared.
            e.printStackTrace()
        }
        loadmore = true
    }

    fun othersOnLeave_failure(msg: String) {
        // Failure hides the whole refresh layout, list included, instead of showing an empty list.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).visibility =
            View.GONE
        Commonfunctions.custom_dialog_ok(this, "No Record Found")
        loadmore = true
    }

}

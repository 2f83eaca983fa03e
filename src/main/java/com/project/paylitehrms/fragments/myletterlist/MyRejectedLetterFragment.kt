/*
 * Shows the signed-in employee's rejected letters as a paged list that grows as the user scrolls.
 * get_data posts one page request through Apimanager.post_method with the LETTER_LIST code and
 * this fragment, and get_lettersuccess or letterfailure take the reply. current_page, total_page
 * and loadmore are shared between the request and reply methods: a successful reply advances the
 * page, stores the server's page count and reopens loading. onResume and pull-to-refresh reset to
 * page one, and the reply to that page clears the list before adding rows.
 */
package com.project.paylitehrms.fragments.myletterlist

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
import com.project.paylitehrms.adapters.MyLetterStatusAdapter
import com.project.paylitehrms.model.ApprovedStatus
import com.project.paylitehrms.model.LoginModel
import com.project.paylitehrms.model.MyLetterList
import com.project.paylitehrms.model.MyLetters
import com.project.paylitehrms.model.UserCompanyData
import com.project.paylitehrms.utils.Commonfunctions
import com.project.paylitehrms.utils.Statusconstants
import com.project.paylitehrms.websevices.ApiUrls
import com.project.paylitehrms.websevices.Apimanager

import org.json.JSONObject

class MyRejectedLetterFragment(hostActivity: Activity? = null) : Fragment() {

    /**
     * Uses the Activity given to the constructor when there is one, otherwise the attached
     * activity; being lazy, requireActivity runs only on first access, which must happen while the
     * fragment is attached.
     */
    val hostActivity: Activity by lazy { hostActivity ?: requireActivity() }


    private var myletterStatusAdapter: MyLetterStatusAdapter? = null
    var employee_login: LoginModel? = null
    var company_data: UserCompanyData? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    var rv_showstatus: RecyclerView? = null
    /**
     * current_page is the next page to request; it and total_page both start at 1, so the first
     * get_data passes its 1 <= 1 check.
     */
    var current_page = 1
    var total_page = 1
    /**
     * loadmore is false while a page request is outstanding.
     */
    var loadmore = true
    var txt_msg: TextView? = null
    /**
     * Handed to the adapter by reference, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private val lst = ArrayList<MyLetters>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.activity_my_pending_list, container, false
        )

        init(view)
        listnr()
        return view
    }


    private fun init(rootview: View) {
        swipeRefreshLayout = rootview.findViewById(R.id.swipeRefreshLayout)
        rv_showstatus = rootview.findViewById(R.id.rv_showstatus)
        txt_msg = rootview.findViewById(R.id.txt_msg)
        employee_login = Commonfunctions.get_login(getActivity()!!)
        company_data = Commonfunctions.get_company_data(getActivity()!!)
    }

    private fun listnr() {
        val linearLayoutManager = LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false)
        myletterStatusAdapter = MyLetterStatusAdapter(
            getActivity()!!,
            lst,
            employee_login,
            company_data,
            this
        )
        rv_showstatus!!.setHasFixedSize(true)
        rv_showstatus!!.layoutManager = linearLayoutManager
        rv_showstatus!!.adapter = myletterStatusAdapter


        /*swipe refreshlayout*/
        swipeRefreshLayout!!.setOnRefreshListener {
            // Page 1 makes the reply clear the list first; the spinner is hidden after two seconds
            // whether or not the reply has arrived.
            current_page = 1
            Handler().postDelayed({ swipeRefreshLayout!!.isRefreshing = false }, 2000)
            get_data()
        }


        rv_showstatus!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Fires when the last item of the list is visible.
                if (linearLayoutManager.findLastVisibleItemPosition() == recyclerView.adapter!!.itemCount - 1) {
                    if (loadmore) {
                        // Cleared before the request so repeated scroll events fire one load;
                        // the page's reply sets it back to true.
                        loadmore = false
                        get_data()
                    }
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Each return to the fragment reloads from page one, so the list is rebuilt rather than
        // appended to.
        current_page = 1
        get_data()

    }

    fun get_data() {
        // Past the last page nothing is sent and loadmore stays false, so scroll loads stop until
        // a refresh or resume resets current_page.
        if (current_page <= total_page) {
            val map = HashMap<String, String>()
            map.put("Content-Type", "application/json")
            map.put("APIToken", Commonfunctions.get_token(getActivity()!!))

            val obj = JSONObject()
            // Company data is read through hostActivity here, while the other values
            // use getActivity().
            obj.put("CompanyID", Commonfunctions.get_company_data(hostActivity).companyID)
            obj.put("EmployeeID", Commonfunctions.get_login(getActivity()!!).employeeID)
            obj.put("Status", ApprovedStatus().rejected)
            obj.put("PageNo", current_page)
            obj.put("PageSize", Statusconstants.PAGE_SIZE)
            Apimanager.post_method(
                getActivity()!!, this, ApiUrls.URL + ApiUrls.MY_LETTER_LIST,
                obj.toString(),
                Statusconstants.LETTER_LIST, "Please wait...", map
            )


        }
    }

    fun get_lettersuccess(mMessage: String) {
        // Removing old rows on page one keeps a refresh from duplicating them.
        if (current_page == 1) {
            lst.clear()
            myletterStatusAdapter!!.notifyDataSetChanged()
        }

        val list = Gson().fromJson<MyLetterList>(
            mMessage,
            MyLetterList::class.java
        )
        lst.addAll(list.myletterlist)
        myletterStatusAdapter!!.notifyDataSetChanged()
        swipeRefreshLayout!!.visibility = View.VISIBLE
        txt_msg!!.visibility = View.GONE
        // totalPageSize arrives as a string, and a count of 0 is raised to 1. With "3": after page
        // 1 current_page is 2, pages 2 and 3 load, then current_page 4 exceeds 3 and loading
        // stops.
        total_page = Integer.parseInt(list.totalPageSize)
        if (total_page == 0)
            total_page = 1

        current_page++
        loadmore = true

    }

    fun letterfailure(msg: String) {
        // A message containing "No Record found" swaps the list for the empty-state text; any
        // other message is shown in a dialog and the list stays as it is.
        if (msg.contains("No Record found")) {
            txt_msg!!.visibility = View.VISIBLE
            txt_msg!!.text = Statusconstants.no_rejected_letter
            swipeRefreshLayout!!.visibility = View.GONE
        } else
            Commonfunctions.custom_dialog_ok(getActivity(), msg)
        // Reopened in both cases so a later scroll can retry, since current_page is not advanced
        // on failure.
        loadmore = true
    }
}

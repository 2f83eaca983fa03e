/*
 * Shows a paged, searchable employee directory and fetches each page from the server. init
 * attaches an adapter to the shared rscrollList and asks for page 1. getEmpdirList turns the
 * current search text into one of four request fields and posts the current_page number.
 * getEmpdir_success parses a reply, appends its rows to rscrollList and advances current_page,
 * while getEmpdir_failure shows the empty-result message. The loadmore flag is cleared when a load
 * starts and set again by both handlers, so that scrolling to the bottom starts at most one
 * request at a time.
 */
package com.project.paylitehrms.activity

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.facebook.drawee.backends.pipeline.Fresco
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.project.paylitehrms.R
import com.project.paylitehrms.adapters.EdirectoryListAdapter
import com.project.paylitehrms.base.PayliteBaseClass
import com.project.paylitehrms.model.EmpDirectoryModel
import com.project.paylitehrms.model.EmployeeDirData
import com.project.paylitehrms.utils.Statusconstants
import com.project.paylitehrms.websevices.ApiUrls
import com.project.paylitehrms.websevices.Apimanager

import kotlinx.android.synthetic.main.activity_emp_directory.*

import org.json.JSONObject

class EmployeeDirActivity :PayliteBaseClass() {
    private var empdirListAdapter: EdirectoryListAdapter?=null
    private var olvlayoutManager: RecyclerView.LayoutManager?=null
    /**
     * This one list instance is handed to the adapter in init and is later only cleared and
     * appended to, never reassigned.
     */
    private var rscrollList: ArrayList<EmployeeDirData>? = null
    var searchitem =""
    /**
     * These search fields are sent as request fields, and getEmpdirList fills at most one of them
     * for a given search.
     */
    private var empname=""
    private var empcode=""
    private var empphone=""
    private var empmail=""


    /**
     * current_page is the next page to ask for. It starts at 1 and is advanced only after a reply
     * parses.
     */
    var current_page: Int = 1
    /**
     * total_page is the last page number the server reported, and it is kept at 1 or more.
     */
    var total_page: Int = 1
    /**
     * When true, reaching the bottom of the list may start the next page load.
     */
    var loadmore = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Fresco.initialize(this)
        setContentView(R.layout.activity_emp_directory)
        // Keeps the keyboard closed when the screen opens, until the user taps the search box.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        init()
        listner()

    }

    private fun init() {
        super.initview()
        val btnBack=findViewById<Button>(R.id.btn_back)
        btnBack.visibility= View.VISIBLE
        val txtHeader=findViewById<TextView>(R.id.txt_header)
        txtHeader.text=resources.getString(R.string.header_emp_dir)


        rscrollList = ArrayList()
        olvlayoutManager = LinearLayoutManager(this@EmployeeDirActivity, LinearLayoutManager.VERTICAL, false)
        empdirListAdapter = EdirectoryListAdapter(rscrollList!!, this, R.layout.empdirlist_row)
        rvEmpDirSearch!!.setHasFixedSize(true)
        rvEmpDirSearch?.layoutManager=olvlayoutManager
        rvEmpDirSearch?.adapter=empdirListAdapter
        // Resets paging so that the first, unfiltered request asks for page 1.
        current_page = 1
        getEmpdirList()
    }

    private fun listner() {
        etDirSearch!!.setOnEditorActionListener(object : TextView.OnEditorActionListener {

            override fun onEditorAction(p0: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard's search action is handled here, and an empty or all-blank
                // term does not reload. Returning true consumes the action even when nothing is
                // sent.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchitem=etDirSearch.text.toString().trim()
                    if(searchitem.length>0){
                        get_first_data()
                    }
                    return true
                } else {
                    return false
                }
            }
        })
        try {
        etDirSearch!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(txt: Editable) {
                // Emptying the box clears every search field and reloads page 1 without filters.
                if (txt.toString().trim().isEmpty()) {
                    etDirSearch!!.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(this@EmployeeDirActivity, R.drawable.ic_search_grey), null, null, null);
                    searchitem=""
                    empname=""
                    empcode=""
                    empphone=""
                    empmail=""
                    get_first_data()
                } else {
                    // Non-empty text only filters rows that are already loaded. The server is
                    // queried only from the search action.
                    empdirListAdapter!!.filter!!.filter(txt.toString().trim())
                    etDirSearch!!.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(this@EmployeeDirActivity, R.drawable.ic_search_grey), null, ContextCompat.getDrawable(this@EmployeeDirActivity, R.drawable.ic_cancel_srch), null);

                }

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int,
                                           after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int,
                                       count: Int) {
            }
        })
            etDirSearch!!.setOnTouchListener(object :View.OnTouchListener{
                override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                    try {
                        // A tap on the clear icon at the right edge empties the search box
                        if(p1!!.action==MotionEvent.ACTION_UP) {
                            // Index 2 of compoundDrawables is the right-side drawable, which is
                            // set only while text is present. When it is absent, the resulting
                            // exception is caught below and the touch is not consumed. Clearing
                            // the text runs the reset branch of afterTextChanged.
                            if (p1.rawX >= (etDirSearch!!.right - etDirSearch!!.compoundDrawables.get(2).getBounds().width())) {
                                etDirSearch!!.setText("")
                                return true
                            }
                        }
                    }catch (e:Exception){
                        println("search error$e")
                    }
                    return false
                }

            })
    } catch (
    e: Exception) {
        println("search error$e")
    }

        swipeRefreshLayout!!.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                current_page = 1
                // The refresh spinner is hidden after a fixed 2000 ms, whether or not the reply
                // has arrived.
                Handler().postDelayed(Runnable {swipeRefreshLayout!!.isRefreshing = false}, 2000)
                getEmpdirList()
            }

        })

        rvEmpDirSearch!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                if (layoutManager!!.findLastVisibleItemPosition() == layoutManager.itemCount - 1) {

                    if (loadmore) {
                        // Cleared before the request so that further scroll events do not start
                        // more loads until its reply has come back.
                        loadmore = false
                        getEmpdirList()
                    }
                }
            }
        })
    }

    private fun get_first_data() {
        current_page = 1
        // Blocks scroll-triggered loads while the new first page is being fetched. The success or
        // failure handler sets the flag again.
        if (loadmore) {
            loadmore = false
        }
        if (rscrollList!!.size > 0) {
            rscrollList!!.clear()
        }
        getEmpdirList()
    }

    fun getEmpdirList() {

        if(searchitem.length>0){
             // Each search sends only its own term: an e-mail address as email, a phone number
             // (digits, possibly formatted) as a phone number, other all-digit text as a code and
             // any other text as a name.
             empname=""; empcode=""; empphone=""; empmail=""
             // The e-mail check comes before the phone check, so text matching both is sent as
             // email. Text matching neither and not all digits, such as "abc", goes in as a name.
             if(!isNumeric(searchitem) && !isValidMail(searchitem) && !isValidMobile(searchitem)){
                empname=searchitem
            }else{
                if(isValidMail(searchitem)){
                    empmail=searchitem
                }else if (isValidMobile(searchitem)){
                    empphone=searchitem
                }else{
                    empcode=searchitem
                }
            }
        }


        // Once the last reported page has been loaded, current_page is greater than total_page and
        // no request is sent.
        if (current_page <= total_page) {
            val headers = HashMap<String, String>()
            headers["Content-Type"] = "application/json"
            // token is inherited from PayliteBaseClass, as are company_data and employee_login
            // used below.
            headers["APIToken"] = token

            val jsonObject = JSONObject()
            jsonObject.put("CompanyID", company_data!!.companyID)
            jsonObject.put("EmployeeID", employee_login!!.employeeID)
            jsonObject.put("PageNo", current_page)
            jsonObject.put("PageSize", Statusconstants.PAGE_SIZE_EMP_DIR)
            jsonObject.put("EmployeeName", empname)
            jsonObject.put("EmployeeCode", empcode)
            jsonObject.put("ContactNumber", empphone)
            jsonObject.put("email",empmail)
            Apimanager.post_method(this@EmployeeDirActivity, null,
                    ApiUrls.URL + ApiUrls.GET_EMP_DIR, jsonObject.toString(),
                    Statusconstants.F_EMP_DIR, "Please wait...", headers);
        }

    }

    private fun isValidMail(email: String): Boolean {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    private fun isValidMobile(phone: String): Boolean {
        return if (android.util.Patterns.PHONE.matcher(phone).matches()) {
           true
        }else {
           false
        }
    }

    /**
     * An empty string counts as numeric, because all() is true for no characters.
     */
    fun isNumeric(str: String) = str.all { it.isDigit() }

      fun getEmpdir_success(mMessage: String) {
        try {

            Log.e("empdir_response", mMessage)
            // A first-page reply replaces the rows instead of adding to them, so a refresh or a
            // new search does not show stale entries.
            if (current_page == 1) {
                rscrollList!!.clear()
                empdirListAdapter!!.notifyDataSetChanged()
            }

            val empData: EmpDirectoryModel = Gson().fromJson(mMessage, EmpDirectoryModel::class.java)
            rscrollList!!.addAll(empData.employeeDirectories)
            empdirListAdapter!!.notifyDataSetChanged()
            // For example, if totalPageSize is "3", pages 1 to 3 are requested. After the third
            // reply current_page becomes 4, which blocks any further request.
            total_page = empData.totalPageSize.toInt()
          // Applies an empty filter string to the adapter after each page, replacing any text
          // filter set in afterTextChanged.
          empdirListAdapter!!.filter!!.filter("")
            if (total_page == 0) {
                // A result with no pages still allows page 1 to be requested on the next refresh
                // or search.
                total_page = 1
            }
            current_page++
            if(empData.employeeDirectories.size>0) {
                rvEmpDirSearch.visibility = View.VISIBLE
                tvEmpdirNoRecord.visibility = View.GONE
            }else{
                rvEmpDirSearch.visibility = View.GONE
                tvEmpdirNoRecord.visibility = View.VISIBLE
            }


        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            rvEmpDirSearch.visibility = View.GONE
            tvEmpdirNoRecord.visibility = View.VISIBLE

        }
        // Set again after both a parsed reply and a parse error, so the next scroll to the bottom
        // can load.
        loadmore = true


    }

    fun getEmpdir_failure(msg: String) {
        rvEmpDirSearch.visibility = View.GONE
        tvEmpdirNoRecord.visibility = View.VISIBLE
        // A failed call also allows loading again, so scrolling or refreshing can retry the same
        // current_page.
        loadmore = true



    }
}

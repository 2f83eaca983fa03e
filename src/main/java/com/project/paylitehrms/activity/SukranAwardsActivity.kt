/*
 * Shows the Sukran awards home screen: it loads the winner list into a vertical RecyclerView and
 * shows nomination, request and approval entries depending on the user and a server check. Loading
 * runs as a chain: get_data fetches winners, get_winner_details or no_winner updates the list
 * area, and both then call verify_identity, whose result get_verify uses to show or hide the
 * request entry. A pull to refresh repeats the chain. arr_size is shared between the winner loader
 * and the next button, which uses it to stop scrolling past the last winner.
 */
package com.project.paylitehrms.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.facebook.drawee.backends.pipeline.Fresco
import com.google.gson.Gson
import com.project.paylitehrms.R
import com.project.paylitehrms.adapters.WinnerListAdapter
import com.project.paylitehrms.base.PayliteBaseClass
import com.project.paylitehrms.model.SukranWinnerList
import com.project.paylitehrms.utils.Commonfunctions
import com.project.paylitehrms.utils.Statusconstants
import com.project.paylitehrms.websevices.ApiUrls
import com.project.paylitehrms.websevices.Apimanager

import kotlinx.android.synthetic.main.sukranactivity.*

import org.json.JSONException
import org.json.JSONObject

class SukranAwardsActivity : PayliteBaseClass() {
    /**
     * Number of winners from the last successful non-empty load. It stays 0 until then, so the
     * next button has no effect before data arrives.
     */
    var arr_size:Int=0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Fresco.initialize(this);
        setContentView(R.layout.sukranactivity)
        init()
        setclick()
    }

    private fun setclick() {
        txt_nomination.setOnClickListener {
            startActivity(Intent(this,SukranNomination::class.java))
        }
        txt_su_rqst.setOnClickListener {
            var intent:Intent=Intent(this,SukranRequestActivity::class.java)
            intent.putExtra(Statusconstants.sourceActivityTag,"")
            startActivity(intent)
        }

        txt_su_apprvl.setOnClickListener {
            startActivity(Intent(this,ApprovalSukranTab::class.java))
        }

        // The spinner is hidden after a fixed 2000 ms whether or not the new request has finished,
        // while get_data starts the whole reload chain again.
        swp_sukran.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {

            Handler().postDelayed(
                    Runnable {
                        swp_sukran.setRefreshing(false)
                    },
                    2000
            )

            get_data()})

        btn_nxt.setOnClickListener(object :View.OnClickListener
        {
            override fun onClick(v: View?) {
                // scroll to the winner after the first visible one
                val mlayoutManager = rv_sukran_winner.getLayoutManager() as LinearLayoutManager
                // Target is one past the first visible row. For example, with 5 winners and row 2
                // at the top, it scrolls to 3. With row 4 at the top the target 5 is not below 5,
                // so nothing happens.
                val visibleItemPosition = mlayoutManager.findFirstVisibleItemPosition()+1
                if(visibleItemPosition<arr_size){
                    rv_sukran_winner.getLayoutManager()!!.scrollToPosition(visibleItemPosition)
                }

            }
        })
    }

    private fun init() {
        super.initview()
        btn_back.setVisibility(View.VISIBLE)
        txt_header.setText(Statusconstants.SUKRAN_AWARDS)
        txt_su_rqst.setVisibility(View.GONE)
        txt_rt_arrow2.setVisibility(View.GONE)
        // Only the visibility of the approval entry depends on the manager and HR flags. Both
        // branches load the winners the same way. The request entry stays hidden until get_verify
        // turns it on.
        if(login_user_info!!.isManager.equals("0")&&login_user_info!!.isHr.equals("0")){
            txt_su_apprvl.setVisibility(View.GONE)
            txt_rt_arrow3.setVisibility(View.GONE)
            get_data()
        }
        else{
            txt_su_apprvl.setVisibility(View.VISIBLE)
            txt_rt_arrow3.setVisibility(View.VISIBLE)
            get_data()
        }
    }

    /**
     * Sends a GET for the winner details with a JSON content type and the stored token. The
     * request is tagged "sukran" and shows a "Please wait..." message.
     */
    internal  fun get_data(){
        var headers: MutableMap<String, String> = HashMap()
        headers["Content-Type"] = "application/json"
        headers["APIToken"] = token
        Apimanager.get_method(this,null,  ApiUrls.URL + ApiUrls.get_winner_details,"sukran","Please wait...",headers)
    }

    /**
     * Acts only when ResponseCode is 0 and Message equals "success", ignoring case. Otherwise the
     * list area keeps its current state. A missing ResponseCode or Message throws before
     * verify_identity is reached, so the request entry is left as it was.
     */
    @Throws(JSONException::class)
    fun get_winner_details(mMessage: String) {
        val jobj = JSONObject(mMessage)
        val ResponseCode = jobj.getInt("ResponseCode")
        val Message = jobj.getString("Message")
        if (ResponseCode == 0&& Message.equals("success",true)){
            val sukranWinnerList = Gson().fromJson(mMessage,SukranWinnerList ::class.java)
            println("exp_doc_list size.... "+sukranWinnerList.winnerList.size)
            if (sukranWinnerList.winnerList.size>0){
                rltv_sukran_winner.setVisibility(View.GONE)
                rv_sukran_winner.setVisibility(View.VISIBLE)
                // Each successful load builds a new layout manager and adapter, which replace
                // those from the previous load.
                var mLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                var mAdapter =
                    WinnerListAdapter(sukranWinnerList.winnerList,this)
                rv_sukran_winner.setHasFixedSize(true)
                if (rv_sukran_winner != null) {
                    rv_sukran_winner.setLayoutManager(mLayoutManager)
                }
                if (rv_sukran_winner != null) {
                    rv_sukran_winner.setAdapter(mAdapter)
                }
                btn_nxt.setVisibility(View.VISIBLE)
                arr_size=sukranWinnerList.winnerList.size}
            else{
                rltv_sukran_winner.setVisibility(View.VISIBLE)
                rv_sukran_winner.setVisibility(View.GONE)
                btn_nxt.setVisibility(View.GONE)}
        }
        // Runs after any parsed response, successful or not, so the request entry is always
        // re-evaluated after a reload.
        verify_identity()
    }

    /**
     * Swaps the list for the empty-state layout and still goes on to the identity check, so the
     * request entry is decided even when there are no winners.
     */
    @Throws(JSONException::class)
    fun no_winner(mMessage: String) {
        rltv_sukran_winner.setVisibility(View.VISIBLE)
        rv_sukran_winner.setVisibility(View.GONE)
        verify_identity()
    }

    /**
     * Posts the company ID and employee ID, read from stored company and login data, as a JSON
     * body to the identity-verification endpoint, tagged Statusconstants.identity_verify.
     */
    @Throws(JSONException::class)
    fun verify_identity() {
        var headers: MutableMap<String, String> = HashMap()
        headers["Content-Type"] = "application/json"
        headers["APIToken"] = token
        val `object` = JSONObject()
        `object`.put(
            "CompanyID",
            Commonfunctions.get_company_data(this).companyID
        )
        `object`.put(
            "EmployeeID",
            Commonfunctions.get_login(this).employeeID
        )
        println("verification url..." + ApiUrls.URL + ApiUrls.identity_verification)
        Apimanager.post_method(this,null,  ApiUrls.URL + ApiUrls.identity_verification,`object`.toString(),Statusconstants.identity_verify,"Please wait...",headers)

    }

    /**
     * ReturnValue must be a boolean, or a "true"/"false" string, or getBoolean throws. When it is
     * true, the request entry and its arrow are shown. When false, both are hidden.
     */
    @Throws(JSONException::class)
    fun get_verify(mMessage: String) {
       var jboj:JSONObject=JSONObject(mMessage)
       var ReturnValue:Boolean=jboj.getBoolean("ReturnValue")
       if(ReturnValue){
           txt_su_rqst.setVisibility(View.VISIBLE)
           txt_rt_arrow2.setVisibility(View.VISIBLE)
       }else{
           txt_su_rqst.setVisibility(View.GONE)
           txt_rt_arrow2.setVisibility(View.GONE)
       }
    }
}

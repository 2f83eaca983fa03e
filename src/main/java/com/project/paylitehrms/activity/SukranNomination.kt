/*
 * Shows the Shukran award nomination list. On creation it posts an empty body with the stored
 * token to the nomination-details endpoint, and get_list turns the returned JSON into a vertical
 * RecyclerView backed by NominationAdapter. no_data instead shows a fixed notice when the response
 * text reports that no record was found. Neither handler resets the views the other one sets.
 */
package com.project.paylitehrms.activity

import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.project.paylitehrms.R
import com.project.paylitehrms.adapters.NominationAdapter
import com.project.paylitehrms.base.PayliteBaseClass
import com.project.paylitehrms.model.Nominationmodel
import com.project.paylitehrms.utils.Statusconstants
import com.project.paylitehrms.websevices.ApiUrls
import com.project.paylitehrms.websevices.Apimanager

import kotlinx.android.synthetic.main.sukrannominationactivity.*

import org.json.JSONException
import org.json.JSONObject

class SukranNomination : PayliteBaseClass() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sukrannominationactivity)
        init()
    }

    private fun init() {
        super.initview()
        btn_back.setVisibility(View.VISIBLE)
        txt_header.setText(getString(R.string.shukran_award_nomination))
        val headers: MutableMap<String, String> = HashMap()
        headers["Content-Type"] = "application/json"
        headers["APIToken"] = token
        // The body is an empty string, so the server gets only the token header to identify the
        // user.
        Apimanager.post_method(this, null,
                ApiUrls.URL + ApiUrls.get_nomination_details, "", Statusconstants.SUKRAN_NOMINATION,
            "Please wait...",
                headers
        )
    }

    /**
     * Parse errors are caught and only printed, so a malformed response leaves the screen
     * unchanged.
     */
    fun get_list(mMessage: String) {
        try {
            Log.e("get_leavetype_response", mMessage)
            val jsonObject = JSONObject(mMessage)
            val ResponseCode = jsonObject.getInt("ResponseCode").toString().trim()
            val Message = jsonObject.optString("Message").toString().trim()
            // This runs before the success check. A response without a NominationList array throws
            // here and is caught, so nothing is shown even if ResponseCode is 0.
            val NominationList = jsonObject.getJSONArray("NominationList")

            // ResponseCode is compared as text with "0". A missing Message becomes an empty string
            // through optString and so fails the "Success" check.
            if (ResponseCode.toString().trim().equals("0", ignoreCase = true) && Message
                    .equals(
                        "Success",
                        ignoreCase = true
                    )
            ) {
                val gson = Gson()
                // The array is read on its own, so that only the NominationList part is mapped to
                // Nominationmodel entries through Gson's generic list type.
                val type = object : TypeToken<List<Nominationmodel?>?>() {}.type
                val nomination_list =
                    gson.fromJson<ArrayList<Nominationmodel>>(NominationList.toString(), type)
                println("exp_doc_list size.... " + nomination_list.size)

                val mLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                val mAdapter = NominationAdapter(nomination_list,this)
                rv_nomination_lst.setHasFixedSize(true)
                if (rv_nomination_lst != null) {
                    rv_nomination_lst.layoutManager = mLayoutManager
                }
                if (rv_nomination_lst != null) {
                    rv_nomination_lst.adapter = mAdapter
                }

            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun no_data(mMessage: String) {
        // The check is a case-sensitive substring match, so any other failure text leaves txt_msg
        // hidden.
        if(mMessage.contains("No Record found")){
            txt_msg.setVisibility(View.VISIBLE)
            txt_msg.setText(Statusconstants.no_nomination)
        }
    }
}

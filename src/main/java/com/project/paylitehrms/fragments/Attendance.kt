/*
 * Loads today's punches when the view is created and sends a punch, with or without the device
 * location depending on the branch's coordinates. After a successful punch it reloads today's
 * list. It also fetches the punch log of a day picked within the last month. Each request goes
 * through Apimanager with this fragment and a tag, and the public methods update the two lists and
 * their empty-state messages. The view fields are set in onCreateView, and those methods rely on
 * that.
 */
package com.project.paylitehrms.fragments

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.gson.Gson
import com.project.paylitehrms.R
import com.project.paylitehrms.adapters.AttendancelogAdapter
import com.project.paylitehrms.model.AttendancelogModel
import com.project.paylitehrms.utils.Commonfunctions
import com.project.paylitehrms.utils.Statusconstants
import com.project.paylitehrms.websevices.ApiUrls
import com.project.paylitehrms.websevices.Apimanager

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.json.JSONObject

/**
 * Attendance tab: today's punches, the punch in/out button and the punch log of a chosen day
 * (last month only). Replies come back through ApiCallback under F_ATTENDNC_PUNCH, F_PUNCHIN and
 * F_ATTENDNC_TIMELIST. The host activity is optional so the system can re-create the fragment.
 */
class Attendance(@Suppress("UNUSED_PARAMETER") act: Activity? = null) : Fragment() {
    /**
     * Assigned in onCreateView; the reply handlers below use them with !!.
     */
    private var txt_today_date: TextView? = null
    private var txt_punch_msg: TextView? = null
    private var txt_log_date: TextView? = null
    private var txt_log_msg: TextView? = null
    private var rv_today_punch: RecyclerView? = null
    private var rv_attendance_log: RecyclerView? = null
    // Server dates are yyyy-MM-dd (as on the dashboard); the screen shows dd/MM/yyyy.
    private val serverFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    private val showFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_attendance, container, false)
        txt_today_date = view.findViewById(R.id.txt_today_date)
        txt_punch_msg = view.findViewById(R.id.txt_punch_msg)
        txt_log_date = view.findViewById(R.id.txt_log_date)
        txt_log_msg = view.findViewById(R.id.txt_log_msg)
        rv_today_punch = view.findViewById(R.id.rv_today_punch)
        rv_attendance_log = view.findViewById(R.id.rv_attendance_log)
        rv_today_punch!!.layoutManager = LinearLayoutManager(activity)
        rv_attendance_log!!.layoutManager = LinearLayoutManager(activity)
        // Today in display form; the empty-state messages stay until a reply brings punches.
        txt_today_date!!.text = showFormat.format(Calendar.getInstance().time)
        txt_punch_msg!!.text = Statusconstants.no_attendance
        txt_log_msg!!.text = Statusconstants.no_attendance
        view.findViewById<Button>(R.id.btn_punch)!!.setOnClickListener { punch() }
        txt_log_date!!.setOnClickListener { pick_date() }
        // Runs on every view creation, so coming back to the tab reloads today's punches.
        get_punchdata()
        return view
    }

    private fun headers(): HashMap<String, String> {
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/json"
        // Read from the session store on each request, so the currently stored token is sent.
        headers["APIToken"] = Commonfunctions.get_token(requireActivity())
        return headers
    }

    /** Today's punches: same endpoint and body as the dashboard's punch card. */
    private fun get_punchdata() {
        val jsonObject = JSONObject()
        jsonObject.put("EmployeeId", Commonfunctions.get_login(requireActivity()).employeeID)
        jsonObject.put("Date", serverFormat.format(Calendar.getInstance().time))
        Apimanager.post_method(requireActivity(), this, ApiUrls.URL + ApiUrls.GET_TODAYS_PUNCH,
            jsonObject.toString(), Statusconstants.F_ATTENDNC_PUNCH, "Please wait...", headers())
    }

    fun get_punchdata_success(mMessage: String) {
        // Gson maps the reply to AttendancelogModel. The same list field holds today's punches
        // here and a picked day's log in getAttendnclog_success.
        val punches = Gson().fromJson(mMessage, AttendancelogModel::class.java).TodaysPunchDataListNEWList
        rv_today_punch!!.adapter = AttendancelogAdapter(punches, requireActivity(), R.layout.attendance_log_row)
        txt_punch_msg!!.visibility = if (punches.isEmpty()) View.VISIBLE else View.GONE
    }

    fun get_punchdata_failure() {
        // Clearing the adapter removes rows left from an earlier successful load.
        rv_today_punch!!.adapter = null
        txt_punch_msg!!.visibility = View.VISIBLE
    }

    /**
     * A branch with coordinates ("0" means none, as in NavigationDrawer) needs the device
     * location with the punch; without a location the punch is not sent.
     */
    private fun punch() {
        val userinfo = Commonfunctions.get_user_info(requireActivity())
        // One coordinate being "0" is enough: branchLat "25.2" with branchLong "0" still sends
        // "0","0" without asking for location or permission.
        if (userinfo.branchLat == "0" || userinfo.branchLong == "0") {
            save_punch("0", "0")
            return
        }
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) {
            // Only asks and returns; the user must tap again after granting for a punch to go out.
            requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), 1)
            return
        }
        // Asks for one fresh fix with no cancellation token.
        LocationServices.getFusedLocationProviderClient(requireActivity())
            .getCurrentLocation(LocationRequest.PRIORITY_HIGH_ACCURACY, null)
            .addOnCompleteListener { task ->
                val location = if (task.isSuccessful) task.result else null
                // The fragment may have left its activity while waiting, and save_punch's
                // requireActivity calls would then throw, so the result is dropped.
                if (!isAdded) return@addOnCompleteListener
                if (location == null) {
                    Commonfunctions.custom_dialog_ok(activity, "Unable to get your location. Please turn on GPS and try again.")
                } else {
                    save_punch(location.latitude.toString(), location.longitude.toString())
                }
            }
    }

    private fun save_punch(latitude: String, longitude: String) {
        val jsonObject = JSONObject()
        jsonObject.put("CompanyID", Commonfunctions.get_company_data(requireActivity()).companyID)
        jsonObject.put("EmployeeID", Commonfunctions.get_login(requireActivity()).employeeID)
        // Null until a registration token is stored, and JSONObject.put with a null value removes
        // the key rather than sending it.
        jsonObject.put("DeviceId", Commonfunctions.get_reg_id(requireActivity()))
        jsonObject.put("DeviceType", "A")
        jsonObject.put("Latitude", latitude)
        jsonObject.put("Longitude", longitude)
        Apimanager.post_method(requireActivity(), this, ApiUrls.URL + ApiUrls.PUNCH_IN,
            jsonObject.toString(), Statusconstants.F_PUNCHIN, "Please wait...", headers())
    }

    fun save_punchIn_success(mMessage: String) {
        Log.e("punch_response", mMessage)
        Commonfunctions.custom_dialog_ok(activity, Statusconstants.punch_success_msg)
        // Reloads today's list so the new punch appears.
        get_punchdata()
    }

    /** Any past day may be picked, but only the last month is fetched. */
    private fun pick_date() {
        val today = Calendar.getInstance()
        val dialog = DatePickerDialog(requireActivity(), { _, year, month, day ->
            val picked = Calendar.getInstance()
            // picked keeps the current time of day, so the comparison is against this moment one
            // month back. On 15 March, 16 February is accepted and 14 February rejected; on 31
            // March the limit clamps to the last day of February.
            picked.set(year, month, day)
            val oldest = Calendar.getInstance()
            oldest.add(Calendar.MONTH, -1)
            if (picked.before(oldest)) {
                // The earlier date and log stay on screen.
                Commonfunctions.custom_dialog_ok(activity, Statusconstants.one_month_validity)
            } else {
                // The label shows dd/MM/yyyy, while the request sends the same day as yyyy-MM-dd.
                txt_log_date!!.text = showFormat.format(picked.time)
                get_attendance_log(serverFormat.format(picked.time))
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH))
        // Future days cannot be picked; older days can, and the callback refuses them.
        dialog.datePicker.maxDate = today.timeInMillis
        dialog.show()
    }

    private fun get_attendance_log(date: String) {
        val jsonObject = JSONObject()
        jsonObject.put("EmployeeId", Commonfunctions.get_login(requireActivity()).employeeID)
        jsonObject.put("Date", date)
        Apimanager.post_method(requireActivity(), this, ApiUrls.URL + ApiUrls.GET_ATTENDANCE_TIMELIST,
            jsonObject.toString(), Statusconstants.F_ATTENDNC_TIMELIST, "Please wait...", headers())
    }

    fun getAttendnclog_success(mMessage: String) {
        val punches = Gson().fromJson(mMessage, AttendancelogModel::class.java).TodaysPunchDataListNEWList
        rv_attendance_log!!.adapter = AttendancelogAdapter(punches, requireActivity(), R.layout.attendance_log_row)
        txt_log_msg!!.visibility = if (punches.isEmpty()) View.VISIBLE else View.GONE
    }

    /** Gets the raw reply; "No Record found" is an empty day, anything else is shown. */
    fun attendance_failure(mMessage: String) {
        rv_attendance_log!!.adapter = null
        // A plain text match on the raw reply decides the empty-day case before any JSON parsing.
        if (mMessage.contains("No Record found")) {
            txt_log_msg!!.visibility = View.VISIBLE
        } else {
            // The empty message is hidden because the dialog explains the failure; optString gives
            // "" when the reply has no Message key.
            txt_log_msg!!.visibility = View.GONE
            Commonfunctions.custom_dialog_ok(activity, JSONObject(mMessage).optString("Message"))
        }
    }
}

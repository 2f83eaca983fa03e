/*
 * Shows the signed-in employee's payroll history in a list and opens a chosen month's payslip,
 * either in the app's WebViewActivity or through an external ACTION_VIEW intent. onCreateView
 * calls init, which loads the stored token and login and then posts the history request. Every
 * request goes through Apimanager.post_method with this fragment and a Statusconstants tag. The
 * success methods below take the JSON reply as a string. The adapter is given this fragment, and
 * mnth_yr is set before each payslip request and reused later for the viewer's title.
 */
package com.project.paylitehrms.fragments

import android.app.Activity
import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.DownloadListener
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.project.paylitehrms.R
import com.project.paylitehrms.activity.WebViewActivity
import com.project.paylitehrms.adapters.PayrollAdapter
import com.project.paylitehrms.model.GeneratePayslipModel
import com.project.paylitehrms.model.LoginModel
import com.project.paylitehrms.model.PayrollhistoryModel
import com.project.paylitehrms.utils.Commonfunctions
import com.project.paylitehrms.utils.Statusconstants
import com.project.paylitehrms.websevices.ApiUrls
import com.project.paylitehrms.websevices.Apimanager

import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

class PayrollHistoryFragment(act: Activity? = null) : Fragment() {
    /**
     * Uses the activity passed to the constructor if there is one, otherwise the host activity.
     * requireActivity throws if the fragment is not attached, so this is first read in init,
     * during onCreateView, when it is attached.
     */
    val activity: Activity by lazy { act ?: requireActivity() }
    lateinit var downloadManager: DownloadManager
    private var employee_login: LoginModel? = null
    private var payrolllayoutManager: RecyclerView.LayoutManager? = null
    private var payrollAdapter: PayrollAdapter? = null
    /**
     * Stays empty until init copies the stored token, so no request should be sent before init has
     * run.
     */
    private var token = ""
    private var filelocation = ""
    /**
     * Holds "month-year" exactly as the caller passed both parts. gnrtpayslip_success adds "
     * Payslip" to it to name the file shown in the viewer.
     */
    private var mnth_yr = ""
    lateinit var downloadListener: DownloadListener
    private var downloadReference: Long = 0
    private var manager: DownloadManager? = null
    private var writeAcess = false
    private var downloadPage = ""
    private val PERMISSION_REQUEST_CODE = 1234
    private var file_url = ""
    private var rv_payroll: RecyclerView? = null
    private var fileName = ""
    private var tvNorfound: TextView? = null
    private var file_extension = ".pdf"

    /**
     * These accessors and the setters below only read or replace the matching private fields, with
     * no checks.
     */
    fun getToken(): String {
        return token
    }

    fun setToken(token: String) {
        this.token = token
    }

    fun getFilelocation(): String {
        return filelocation
    }

    fun setFilelocation(filelocation: String) {
        this.filelocation = filelocation
    }

    fun getEmployee_login(): LoginModel? {
        return employee_login
    }

    fun setEmployee_login(employee_login: LoginModel?) {
        this.employee_login = employee_login
    }

    fun getMnth_yr(): String {
        return mnth_yr
    }

    fun setMnth_yr(mnth_yr: String) {
        this.mnth_yr = mnth_yr
    }

    fun getManager(): DownloadManager? {
        return manager
    }

    fun setManager(manager: DownloadManager?) {
        this.manager = manager
    }

    fun getWriteAcess(): Boolean {
        return writeAcess
    }

    fun setWriteAcess(writeAcess: Boolean) {
        this.writeAcess = writeAcess
    }

    fun getDownloadPage(): String {
        return downloadPage
    }

    fun setDownloadPage(downloadPage: String) {
        this.downloadPage = downloadPage
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_payroll_history, container, false)

        // The views are looked up and the history request is sent before the view is returned, so
        // the list loads as soon as the screen is created.
        init(view)
        return view
    }

    private fun init(view: View?) {
        // Token and login must be loaded before get_payrolllist, because the request header and
        // body are built from them.
        token = Commonfunctions.get_token(activity)
        employee_login = Commonfunctions.get_login(activity)
        rv_payroll = view!!.findViewById(R.id.rv_payroll)
        tvNorfound = view.findViewById(R.id.tvNorfound)
        // The text is set once here; the success callback later only switches visibility between
        // this label and the list.
        tvNorfound!!.text = Statusconstants.no_payroll
        get_payrolllist()
    }

    private fun get_payrolllist() {
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/json"
        headers["APIToken"] = token
        val jsonObject = JSONObject()

        // The !! throws if no login was stored, so the request is never sent without an employee
        // ID.
        jsonObject.put("EmployeeID", employee_login!!.employeeID)
        // The tag F_PAYROLLLIST goes with the request alongside this fragment; its reply is JSON
        // in the shape getpayroll_success parses.
        Apimanager.post_method(
            activity, this,
            ApiUrls.URL + ApiUrls.GET_PAYROLL_HISTORY_LIST, jsonObject.toString(), Statusconstants.F_PAYROLLLIST,
            "Please wait...", headers
        )
    }

    /**
     * Parses the history JSON with Gson. Only JSONException is caught, so any other parse failure
     * propagates to the caller.
     */
    fun getpayroll_success(mMessage: String) {
        try {
            Log.e("payroll_response", mMessage)
            val payrollhistoryModel = Gson().fromJson(mMessage, PayrollhistoryModel::class.java)
            if (payrollhistoryModel.payrollHistoryList.size>0) {
                // Each call builds a new layout manager and adapter, which replaces any list shown
                // before.
                payrolllayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                payrollAdapter = PayrollAdapter(
                    payrollhistoryModel.payrollHistoryList, activity, R.layout.payroll_history_inflator, this
                )
                rv_payroll!!.setHasFixedSize(true)
                rv_payroll?.layoutManager = payrolllayoutManager
                rv_payroll?.adapter = payrollAdapter
                rv_payroll!!.visibility = View.VISIBLE
                tvNorfound!!.visibility = View.GONE
            }
            else
            {
                // An empty history hides the list and shows the "no payroll" label set in init.
                rv_payroll!!.visibility = View.GONE
                tvNorfound!!.visibility = View.VISIBLE
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Posts to the same PDF endpoint as download_file. Only the tag F_PDF_METHOD differs, and its
     * reply is JSON in the shape gnrtpayslip_success parses.
     */
    fun gnrt_payslip(year: String, month: String) {
        mnth_yr = "$month-$year"
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/json"
        headers["APIToken"] = token
        val jsonObject = JSONObject()

        jsonObject.put("EmployeeID", employee_login!!.employeeID)
        jsonObject.put("Year", year)
        jsonObject.put("Month", month)
        Apimanager.post_method(
            activity, this,
            ApiUrls.URL + ApiUrls.PDF_METHOD, jsonObject.toString(), Statusconstants.F_PDF_METHOD,
            "Please wait...", headers
        )
    }

    /**
     * Same request as gnrt_payslip, but tagged F_PDF_METHOD_DOWNLOAD. Its reply is JSON in the
     * shape gnrtpayslip_successDOWNLOAD parses.
     */
    fun download_file(year: String, month: String) {
        mnth_yr = "$month-$year"
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/json"
        headers["APIToken"] = token
        val jsonObject = JSONObject()

        jsonObject.put("EmployeeID", employee_login!!.employeeID)
        jsonObject.put("Year", year)
        jsonObject.put("Month", month)
        Apimanager.post_method(
            activity, this,
            ApiUrls.URL + ApiUrls.PDF_METHOD, jsonObject.toString(), Statusconstants.F_PDF_METHOD_DOWNLOAD,
            "Please wait...", headers
        )
    }

    /**
     * Uses only the first payslip entry's fileLocation. An empty list does nothing, with no
     * message shown.
     */
    fun gnrtpayslip_successDOWNLOAD(mMessage: String) {
        try {
            Log.e("payslip_response", mMessage)
            val payslipModel = Gson().fromJson(mMessage, GeneratePayslipModel::class.java)
            if (payslipModel.employeePaySlipList.size > 0) {
                if (payslipModel.employeePaySlipList.size > 0) {
                    filelocation = payslipModel.employeePaySlipList[0].fileLocation
                    Log.i("TAG", "gnrtpayslip_successDOWNLOAD: filelocation-$filelocation")
                    // Hands the URL to whatever app handles ACTION_VIEW for it. If no app matches,
                    // startActivity throws ActivityNotFoundException, which is not caught here.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(filelocation)))
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


    /**
     * Like the download reply, but it opens the first payslip inside the app instead of handing it
     * to another app.
     */
    fun gnrtpayslip_success(mMessage: String) {
        try {
            Log.e("payslip_response", mMessage)
            val payslipModel = Gson().fromJson(mMessage, GeneratePayslipModel::class.java)
            if (payslipModel.employeePaySlipList.size > 0) {
                if (payslipModel.employeePaySlipList.size > 0) {
                    filelocation = payslipModel.employeePaySlipList[0].fileLocation
                    // The extras tell WebViewActivity which URL to load, that the "pdfviewer" mode
                    // is wanted, and the title built from mnth_yr.
                    startActivity(Intent(getActivity(), WebViewActivity::class.java).putExtra("URL", payslipModel.employeePaySlipList[0].fileLocation).putExtra("view", "pdfviewer").putExtra("FILE_NAME", mnth_yr + " Payslip"))
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


}

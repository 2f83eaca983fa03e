/*
 * Runs the dashboard inside a NavigationDrawer host: today's first punch, pending request counts
 * (a bar chart for the employee's own requests or tiles for approvals), employees on leave today,
 * expiring documents and a message board text. Each onResume restarts a fixed chain of calls:
 * token, account check, device check, punch, counts, leave list, expiring documents, messages.
 * Each handler fills its views and then issues the next request, so the token field must be set
 * before any later step sends it. The radio group chooses which counts are fetched and sets
 * clickstat, which decides whether a bar tap opens a status list. A floating button opens or
 * closes five animated shortcuts to request forms; the expense shortcut, bar and tile are left out
 * when the stored account number matches one of three account constants.
 */
package com.project.paylitehrms.fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.ColorTemplate
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.project.paylitehrms.R
import com.project.paylitehrms.activity.AdvanceRequestActivity
import com.project.paylitehrms.activity.ApprovalAdvanceTab
import com.project.paylitehrms.activity.ApprovalExpenseTab
import com.project.paylitehrms.activity.ApprovalLeaveTab
import com.project.paylitehrms.activity.ApprovalLetterTab
import com.project.paylitehrms.activity.ApprovalProfileTab
import com.project.paylitehrms.activity.ExpenseRequestActivity
import com.project.paylitehrms.activity.LeaveRequest
import com.project.paylitehrms.activity.LetterRequestActivity
import com.project.paylitehrms.activity.MyAdvanceStatus
import com.project.paylitehrms.activity.MyExpenseStatus
import com.project.paylitehrms.activity.MyLetterStatus
import com.project.paylitehrms.activity.MyProfileStatus
import com.project.paylitehrms.activity.MyleaveStatus
import com.project.paylitehrms.activity.NavigationDrawer
import com.project.paylitehrms.activity.ProfileChangeRequestActivity
import com.project.paylitehrms.adapters.EmployeeinleaveAdapter
import com.project.paylitehrms.adapters.ExpDocAdapter
import com.project.paylitehrms.model.EmployeeinleaveModel
import com.project.paylitehrms.model.ExpiringModel
import com.project.paylitehrms.model.LoginModel
import com.project.paylitehrms.model.TimelogDataModel
import com.project.paylitehrms.model.UserCompanyData
import com.project.paylitehrms.model.Userinfo
import com.project.paylitehrms.utils.Commonfunctions
import com.project.paylitehrms.utils.Statusconstants
import com.project.paylitehrms.websevices.ApiUrls
import com.project.paylitehrms.websevices.Apimanager

import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

/**
 * Dashboard screen: loads a token, checks account and device, then fetches today's punch, pending
 * request counts, employees on leave, expiring documents and the message board one after another, each response
 * starting the next request.
 */
class DashFragment(act: Activity? = null) : Fragment(), OnChartValueSelectedListener {
    /**
     * Bar chart of the employee's own pending counts; setSkillGraph configures it and registers
     * this fragment as its value-selected listener, which is how taps reach onValueSelected.
     */
    lateinit var bar_graph: BarChart
    lateinit var chart: PieChart
    /**
     * Supplies companyID to the approval counts, own counts, leave list and message board bodies;
     * it is loaded once in init, so a null value throws at the !! accesses in those requests.
     */
    var company_data: UserCompanyData? = null
    /**
     * Supplies employeeID to the device check, punch, counts, expiring documents and message board
     * bodies; like company_data it is read with !!, so a missing login throws there.
     */
    var employee_login: LoginModel? = null
    private lateinit var expDocAdapter: ExpDocAdapter
    private lateinit var expDoclayoutManager: RecyclerView.LayoutManager
    private var fab_add_main: FloatingActionButton? = null
    private var fab_advance: LinearLayout? = null
    private var fab_expense: LinearLayout? = null
    private var fab_leave: LinearLayout? = null
    private var fab_letter: LinearLayout? = null
    private var fab_profile: LinearLayout? = null
    private var fdbmain: FrameLayout? = null
    /**
     * Open state of the shortcut menu. rotateFab returns the state it was asked for, and callers
     * store that back here, so each toggle writes !flag; true means the shortcuts are showing and
     * the main button is rotated.
     */
    var flag = false
    var img_btn_finger: Button? = null
    private lateinit var ll_adavnce: LinearLayout
    private lateinit var ll_expence: LinearLayout
    private lateinit var ll_leave_rq: LinearLayout
    private lateinit var ll_letter: LinearLayout
    private lateinit var ll_profile_change: LinearLayout
    private lateinit var llscmain: LinearLayout
    private lateinit var lnr_advnc: LinearLayout
    private lateinit var lnr_chng_profile: LinearLayout
    private lateinit var lnr_expense: LinearLayout
    private lateinit var lnr_lv: LinearLayout
    /**
     * Its isManager and isHr strings, compared against "0" and "1", decide whether the approval
     * radio is hidden and which IsHrOrEmployee value the count requests send.
     */
    var login_user_info: Userinfo? = null
    private var pd: Dialog? = null
    var radio_approvereq: RadioButton? = null
    var radio_myreq: RadioButton? = null
    var rg: RadioGroup? = null
    private lateinit var rltv_chart: RelativeLayout
    private lateinit var rltv_punch: RelativeLayout
    private lateinit var rv_emp_lv: RecyclerView
    private lateinit var rv_exp_doc: RecyclerView
    private lateinit var txt1: TextView
    private lateinit var txt_advnc: TextView
    private lateinit var txt_chng_profile: TextView
    private lateinit var txt_exp_msg: TextView
    private lateinit var txt_expense: TextView
    private lateinit var txt_lv: TextView
    private lateinit var txt_lv_msg: TextView
    private lateinit var txt_msg: TextView
    private lateinit var txt_request_msg: TextView
    private lateinit var txt_today_date: TextView
    private lateinit var txt_today_time: TextView
    /**
     * Holds the cached token from init until get_token stores the fresh one; every request after
     * set_token sends this value as the APIToken header.
     */
    var token = ""
    /**
     * True while the own-requests radio is selected and false on the approval radio;
     * onValueSelected opens a status list only when it is true, so in approval mode any bar tap
     * shows the no-data dialog.
     */
    var clickstat = true
    /**
     * These five pending counts are kept as the strings from the latest counts reply and are
     * shared by both count handlers, the bar chart, the row labels and onValueSelected.
     */
    var lv = ""
    var advnc = ""
    var expense = ""
    var chng_rqst = ""
    var letter = ""
    var pie_value_array_new = ArrayList<Float>()
    /**
     * account_no is read once, at first use; a later change to the "Account" preferences is not
     * seen by fields that use it, while the FAB handler rereads the preference on each click.
     */
    val activity_2: Activity by lazy { act ?: requireActivity() }
    val account_no: String? by lazy { sharedpreferences.getString(Statusconstants.ACCOUNT_NO, "") }
    /**
     * Opened through the account_no lazy initializer, so the first read of account_no resolves
     * activity_2 and then this "Account" preferences file.
     */
    val sharedpreferences: SharedPreferences by lazy { activity_2.getSharedPreferences("Account", Context.MODE_PRIVATE) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // init must run before listnr because listnr attaches listeners to views that init binds;
        // no request starts here, as onResume starts the chain.
        val view = inflater.inflate(R.layout.fragment_dashboard, container, false)
        init(view)
        listnr()
        return view
    }

    private fun init(view: View) {
        // These four cached session values are read once per view creation; the token read here is
        // replaced by get_token as soon as set_token's reply arrives.
        employee_login = Commonfunctions.get_login(activity_2)
        token = Commonfunctions.get_token(activity_2)
        login_user_info = Commonfunctions.get_user_info(activity_2)
        company_data = Commonfunctions.get_company_data(activity_2)
        txt1 = view.findViewById(R.id.txt1)
        txt_msg = view.findViewById(R.id.txt_msg)
        rv_emp_lv = view.findViewById(R.id.rv_emp_lv)
        rv_exp_doc = view.findViewById(R.id.rv_exp_doc)
        txt_today_date = view.findViewById(R.id.txt_today_date)
        txt_today_time = view.findViewById(R.id.txt_today_time)
        txt_lv = view.findViewById(R.id.txt_lv)
        txt_advnc = view.findViewById(R.id.txt_advnc)
        txt_expense = view.findViewById(R.id.txt_expense)
        txt_chng_profile = view.findViewById(R.id.txt_chng_profile)
        txt_exp_msg = view.findViewById(R.id.txt_exp_msg)
        txt_lv_msg = view.findViewById(R.id.txt_lv_msg)
        txt_request_msg = view.findViewById(R.id.txt_request_msg)
        rltv_chart = view.findViewById(R.id.rltv_chart)
        rltv_punch = view.findViewById(R.id.rltv_punch)
        img_btn_finger = view.findViewById(R.id.img_btn_finger)
        rg = view.findViewById(R.id.rdgp_reqaprov)
        radio_myreq = view.findViewById(R.id.radio_myreq)
        radio_approvereq = view.findViewById(R.id.radio_approvereq)
        fdbmain = view.findViewById(R.id.fdbmain)
        llscmain = view.findViewById(R.id.llscmain)
        fab_leave = view.findViewById(R.id.fab_leave)
        fab_advance = view.findViewById(R.id.fab_advance)
        fab_profile = view.findViewById(R.id.fab_profile)
        fab_expense = view.findViewById(R.id.fab_expense)
        fab_letter = view.findViewById(R.id.fab_letter)
        fab_add_main = view.findViewById(R.id.fab_add_main)
        // The shortcut rows start hidden and transparent so the first showIn has something to fade
        // in. This runs before layout, when a view's height is 0, so the offset set here is 0
        // until the view has been measured.
        viewinit(fab_leave!!)
        viewinit(fab_advance!!)
        viewinit(fab_profile!!)
        viewinit(fab_expense!!)
        viewinit(fab_letter!!)
        lnr_lv = view.findViewById(R.id.lnr_lv)
        lnr_advnc = view.findViewById(R.id.lnr_advnc)
        lnr_expense = view.findViewById(R.id.lnr_expense)
        lnr_chng_profile = view.findViewById(R.id.lnr_chng_profile)
        ll_leave_rq = view.findViewById(R.id.ll_leave_rq)
        ll_adavnce = view.findViewById(R.id.ll_adavnce)
        ll_expence = view.findViewById(R.id.ll_expence)
        ll_profile_change = view.findViewById(R.id.ll_profile_change)
        ll_letter = view.findViewById(R.id.ll_letter)
        chart = view.findViewById(R.id.pie_chart)
        bar_graph = view.findViewById(R.id.bar_graph)
        // The cast to NavigationDrawer? lets the ?. call pass over a null activity, but a non-null
        // activity of another type makes the cast throw.
        img_btn_finger!!.setOnClickListener { (activity_2 as NavigationDrawer?)?.display_view(R.id.nav_time_attendnc) }
        // Runs last in init because it needs the radio buttons bound above.
        hide_approvecharttab()
    }

    private fun hide_approvecharttab() {
        // The approval radio is hidden only when both flags are "0". For example, isManager "1"
        // with isHr "0" keeps it. INVISIBLE keeps its space in the layout, and listnr runs after
        // this and sets the checked state again.
        if (login_user_info!!.isManager == "0") {
            if (login_user_info!!.isHr == "0") {
                radio_approvereq!!.visibility = View.INVISIBLE
                radio_myreq!!.isChecked = true
                radio_approvereq!!.isChecked = false
                clickstat = true
            }
        }
    }



    private fun listnr() {
        // approval_status is a one-shot request from the host: it is read and then cleared, so
        // only the first view creation after it was set opens on the approval tab. These checks
        // run before the listener is attached below, so they do not start a request.
        if ((activity as NavigationDrawer).approval_status)
        {
            radio_approvereq!!.isChecked = true
            radio_myreq!!.isChecked = false
            clickstat = false
            (activity as NavigationDrawer).approval_status = false
        }
        else
        {
            radio_myreq!!.isChecked = true
            radio_approvereq!!.isChecked = false
            clickstat = true
        }


        // A change of tab requests the matching counts directly. Each counts handler then
        // continues to get_leave, so switching tabs also reloads the leave list, expiring
        // documents and message board.
        rg!!.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when (checkedId) {
                    R.id.radio_myreq -> {
                        radio_myreq!!.isChecked = true
                        radio_approvereq!!.isChecked = false
                        clickstat = true
                        get_rqst_undr_process()
                    }
                    R.id.radio_approvereq -> {
                        radio_approvereq!!.isChecked = true
                        radio_myreq!!.isChecked = false
                        clickstat = false
                        get_rqst_undr_process_approvel()
                    }
                }
            }
        })

        // The own-request rows pass lst_type so one status screen type knows which list to open.
        // Leave, advance and expense keep the host on the back stack, while the profile row and
        // all approval tiles below finish it.
        lnr_lv!!.setOnClickListener(View.OnClickListener {
            val i = Intent(activity, MyleaveStatus::class.java)
            i.putExtra(Statusconstants.lst_type, Statusconstants.opn_lv)
            startActivity(i)
        })
        lnr_advnc!!.setOnClickListener(View.OnClickListener {
            val i = Intent(activity, MyAdvanceStatus::class.java)
            i.putExtra(Statusconstants.lst_type, Statusconstants.opn_advanc)
            startActivity(i)
        })
        lnr_expense!!.setOnClickListener(View.OnClickListener {
            val i = Intent(activity, MyExpenseStatus::class.java)
            i.putExtra(Statusconstants.lst_type, Statusconstants.opn_expense)
            startActivity(i)
        })
        lnr_chng_profile!!.setOnClickListener(View.OnClickListener {
            startActivity(Intent(activity, MyProfileStatus::class.java))
            requireActivity().finish()
        })
        ll_leave_rq!!.setOnClickListener(View.OnClickListener {
            startActivity(Intent(activity, ApprovalLeaveTab::class.java))
            requireActivity().finish()
        })
        ll_adavnce!!.setOnClickListener(View.OnClickListener {
            startActivity(Intent(activity, ApprovalAdvanceTab::class.java))
            requireActivity().finish()
        })
        ll_expence!!.setOnClickListener(View.OnClickListener {
            startActivity(Intent(activity, ApprovalExpenseTab::class.java))
            requireActivity().finish()
        })
        ll_profile_change!!.setOnClickListener(View.OnClickListener {
            startActivity(Intent(activity, ApprovalProfileTab::class.java))
            requireActivity().finish()
        })
        ll_letter!!.setOnClickListener(View.OnClickListener {
            startActivity(Intent(activity, ApprovalLetterTab::class.java))
            requireActivity().finish()
        })
        // The account number is reread from preferences on every click rather than taken from the
        // lazy account_no, so a change made since first use is seen here. While the menu is open
        // the fdbmain overlay is shown and llscmain is disabled; closing reverses both.
        fab_add_main!!.setOnClickListener {
            flag = rotateFab(it, !flag)
            val account_no = activity_2.getSharedPreferences(
                "Account",
                Context.MODE_PRIVATE
            )
                .getString(Statusconstants.ACCOUNT_NO, "")
            Log.i("TAG", "performclick: account_no - $account_no")
            if (flag) {
                showIn(fab_leave!!)
                showIn(fab_advance!!)
                showIn(fab_profile!!)
                // The match trims and ignores case, so an account stored as " value " with spaces
                // or in other letter case still counts as one of the three constants; when it
                // matches, the expense shortcut is neither shown nor animated out.
                if (!(account_no!!.trim().equals(
                        Statusconstants.DT_staging,
                        ignoreCase = true
                    ) || account_no.trim().equals(
                        Statusconstants.DT_live,
                        ignoreCase = true
                    ) || account_no.trim().equals(Statusconstants.IdeCreate_live, ignoreCase = true))
                ) {
                    showIn(fab_expense!!)
                }
                showIn(fab_letter!!)
                fdbmain!!.visibility = View.VISIBLE
                llscmain!!.isEnabled = false
            } else {
                showOut(fab_leave!!)
                showOut(fab_advance!!)
                showOut(fab_profile!!)
                if (!(account_no!!.trim().equals(
                        Statusconstants.DT_staging,
                        ignoreCase = true
                    ) || account_no.trim().equals(
                        Statusconstants.DT_live,
                        ignoreCase = true
                    ) || account_no.trim().equals(Statusconstants.IdeCreate_live, ignoreCase = true))
                ) {
                    showOut(fab_expense!!)
                }
                showOut(fab_letter!!)
                fdbmain!!.visibility = View.GONE
                llscmain!!.isEnabled = true
            }
        }
        // Each shortcut first closes the menu through hidefab, so flag and the main button's
        // rotation are reset before the form opens. The fromDashboard source tag is passed with
        // the form.
        fab_leave!!.setOnClickListener {
            hidefab()
            val lr_intent = Intent(activity_2, LeaveRequest::class.java)
            lr_intent.putExtra(Statusconstants.sourceActivityTag, Statusconstants.fromDashboard)
            startActivity(lr_intent)
        }
        fab_advance!!.setOnClickListener {
            hidefab()
            val ar_intent = Intent(activity_2, AdvanceRequestActivity::class.java)
            ar_intent.putExtra(Statusconstants.sourceActivityTag, Statusconstants.fromDashboard)
            startActivity(ar_intent)
        }
        fab_expense!!.setOnClickListener {
            hidefab()
            val er_intent = Intent(activity_2, ExpenseRequestActivity::class.java)
            er_intent.putExtra(Statusconstants.sourceActivityTag, Statusconstants.fromDashboard)
            startActivity(er_intent)
        }
        fab_letter!!.setOnClickListener {
            hidefab()
            val ltr_intent = Intent(activity_2, LetterRequestActivity::class.java)
            ltr_intent.putExtra(Statusconstants.sourceActivityTag, Statusconstants.fromDashboard)
            startActivity(ltr_intent)
        }
        fab_profile!!.setOnClickListener {
            hidefab()
            val pr_intent = Intent(activity_2, ProfileChangeRequestActivity::class.java)
            pr_intent.putExtra(Statusconstants.sourceActivityTag, Statusconstants.fromDashboard)
            startActivity(pr_intent)
        }
    }

    /**
     * hidefab is only reached from a shortcut click, which only happens while the menu is open.
     * Flipping flag therefore sets it to false and turns the main button back to 0 degrees.
     */
    fun hidefab() {
        flag = rotateFab(fab_add_main!!, !flag)
        showOut(fab_leave!!)
        showOut(fab_advance!!)
        showOut(fab_profile!!)
        showOut(fab_expense!!)
        showOut(fab_letter!!)
        fdbmain!!.visibility = View.GONE
        llscmain!!.isEnabled = true
    }

    /**
     * The whole request chain restarts on every resume, so returning from a request form or status
     * screen refreshes the punch, counts, lists and messages.
     */
    override fun onResume() {
        super.onResume()
        set_token()
    }

    /**
     * The view starts fully transparent and shifted down by its own height, then slides to offset
     * 0 and alpha 1 over 200 ms. For example, a 120 px row starts 120 px below its place. The
     * view's ViewPropertyAnimator keeps the last listener set on it, so this listener that does
     * nothing replaces showOut's listener; without it, a show started after a hide could end with
     * the view set GONE.
     */
    fun showIn(v: View) {
        v.visibility = View.VISIBLE
        v.alpha = 0f
        v.translationY = v.height.toFloat()
        v.animate()
            .setDuration(200)
            .translationY(0f).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                }
            })
            .alpha(1f)
            .start()
    }

    /**
     * The view is made VISIBLE first so the fade-out can be seen even if it was GONE. At the end
     * it is set GONE so the hidden rows no longer take space or receive clicks.
     */
    fun showOut(v: View) {
        v.visibility = View.VISIBLE
        v.alpha = 1f
        v.translationY = 0f
        v.animate()
            .setDuration(200)
            .translationY(v.height.toFloat())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    v.visibility = View.GONE
                    super.onAnimationEnd(animation)
                }
            })
            .alpha(0f)
            .start()
    }

    /**
     * Sets the same start state showIn expects, without animation.
     */
    fun viewinit(v: View) {
        v.visibility = View.GONE
        v.translationY = v.height.toFloat()
        v.alpha = 0f
    }

    /**
     * The target rotation is 90 + 45 = 135 degrees when rotate is true and 0 otherwise. A
     * ViewPropertyAnimator starts on its own, so no start call is needed. The listener is replaced
     * for the same reason as in showIn. The argument is returned so callers can write flag =
     * rotateFab(v, !flag) in one step.
     */
    fun rotateFab(v: View, rotate: Boolean): Boolean {
        v.animate().setDuration(200)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                }
            }).rotation(
                if (rotate) 90 + 45f else 0f
            )
        return rotate
    }

    /**
     * Only this request is a GET, and it carries AppId and SourceId instead of an APIToken. The
     * chain continues in get_token with the reply.
     */
    private fun set_token() {
        val headers = HashMap<String, String>()
        headers["AppId"] = Statusconstants.APP_ID
        headers["SourceId"] = Statusconstants.SOURCE_ID
        Apimanager.get_method(requireActivity(), this, ApiUrls.URL + ApiUrls.GET_TOKEN, "Token", "Please wait...", headers)
    }

    @Throws(JSONException::class)
    fun get_token(mMessage: String) {
        val obj: JSONObject = JSONObject(mMessage)
        this.token = obj.getString("Message")
        Commonfunctions.set_token(requireActivity(), token)
        account_check()
    }

    /**
     * The account number is read fresh here and shadows the lazy property. ACCOUNT_NO_CHECK is
     * passed as given, without the ApiUrls.URL prefix the other calls add.
     */
    private fun account_check() {
        val account_no = activity!!.getSharedPreferences(
            "Account",
            Context.MODE_PRIVATE
        )
            .getString(Statusconstants.ACCOUNT_NO, "")
        val header = HashMap<String, String>()
        header["Content-Type"] = "application/json"
        header["APIToken"] = token
        val object1 = JSONObject()
        object1.put("accountNo", account_no)
        object1.put("platformType", "A")
        Apimanager.post_method(
            requireActivity(),
            this,
            ApiUrls.ACCOUNT_NO_CHECK,
            object1.toString(),
            Statusconstants.F_USER_AC_CHK,
            "Please wait...",
            header
        )
    }

    @Throws(JSONException::class)
    fun account_check_success() {
        // regId is null when no registration id has been stored; org.json's put with a null value
        // removes the key, so DeviceId is then left out of the body entirely.
        val regId = activity!!.getSharedPreferences("Paylite_firebase", Context.MODE_PRIVATE)
            .getString("regId", null)
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/json"
        headers["APIToken"] = token
        val object1 = JSONObject()
        object1.put("EmployeeID", employee_login!!.employeeID)
        object1.put("DeviceType", "A")
        object1.put("DeviceId", regId)
        Apimanager.post_method(
            requireActivity(),
            this,
            ApiUrls.URL + ApiUrls.DEVICE_ID_CHECK,
            object1.toString(),
            Statusconstants.F_DEVICE_ID_CHK,
            "Please wait...",
            headers
        )
    }

    @Throws(JSONException::class)
    fun device_check_success() {
        get_data()
    }

    /**
     * Shows the session-timeout dialog. The activity name is passed as a string to
     * Commonfunctions.
     */
    fun logout() {
        Commonfunctions.custom_dialog_logout(
            requireActivity(),
            "Your session is timed out, please login again",
            "LoginActivity"
        )
    }

    private fun get_data() {
        // SimpleDateFormat without a locale uses the device default, and Date() is the device
        // clock, so the date sent is the device's local day in yyyy-MM-dd form.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        val date = Date()
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/json"
        headers["APIToken"] = token
        val object1 = JSONObject()
        object1.put("EmployeeId", employee_login!!.employeeID)
        object1.put("Date", dateFormat.format(date))
        Apimanager.post_method(
            activity_2,
            this,
            ApiUrls.URL + ApiUrls.GET_TODAYS_PUNCH,
            object1.toString(),
            Statusconstants.F_TODAYPUNCH,
            "Please wait...",
            headers
        )
    }

    fun getdata_success(mMessage: String) {
        try {
            val pnchtime: String
            val time: String
            val c: Calendar = Calendar.getInstance()
            val currentTime: Date = c.getTime()
            println("Current time => $currentTime")
            // The pattern yields day, short month name, then the year and full weekday after
            // commas, in the default locale; the value is used only when a punch exists.
            val date = SimpleDateFormat("dd MMM ,yyyy,EEEE", Locale.getDefault()).format(currentTime)
            val obj: JSONObject = JSONObject(mMessage)
            // With an empty punch list the punch row, finger button and txt1 keep their layout
            // state, and only the counts step below runs.
            if (obj.getJSONArray("TodaysPunchDataListNEWList").length() > 0) {
                val gson = Gson()
                val listType: Type = object : TypeToken<List<TimelogDataModel?>?>() {}.type
                val todayPunchModelList = gson.fromJson<List<TimelogDataModel>>(
                    obj.getJSONArray("TodaysPunchDataListNEWList")
                        .toString(),
                    listType
                )
                // Only the first punch entry is shown, and only the text before its first comma.
                // For example, "09:12 AM, Gate 1" is trimmed and split, giving "09:12 AM". A null
                // punchTime throws at !!, which this try does not catch.
                time = todayPunchModelList[0]!!.punchTime!!
                pnchtime = time.trim { it <= ' ' }.split(",".toRegex()).toTypedArray()[0]
                txt_today_date!!.text = date
                txt_today_time!!.text = pnchtime
                rltv_punch!!.visibility = View.VISIBLE
                img_btn_finger!!.visibility = View.VISIBLE
                txt1.visibility = View.GONE
                val st: Drawable? = ContextCompat.getDrawable(
                    requireActivity(),
                    R.drawable.attendance_button_corners
                )
                img_btn_finger!!.background = st
            }
            // The counts request follows whichever radio is checked now, so a tab chosen while
            // earlier steps were running is kept. A JSONException above skips this and ends the
            // chain for this resume.
            if (radio_approvereq!!.isChecked) {
                clickstat = false
                get_rqst_undr_process_approvel()
            } else {
                clickstat = true
                get_rqst_undr_process()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun get_rqst_undr_process_approvel() {
        // IsHrOrEmployee becomes "1" only for HR users; a manager who is not HR sends "0".
        var isHrOrEmployee = "0"
        if (login_user_info!!.isHr == "1") isHrOrEmployee = "1"
        val headers = HashMap<String, String>()
        headers["APIToken"] = token
        val object1 = JSONObject()
        object1.put("CompanyID", company_data!!.companyID)
        object1.put("EmployeeId", employee_login!!.employeeID)
        object1.put("IsHrOrEmployee", isHrOrEmployee)
        Apimanager.post_method(
            activity_2,
            this,
            ApiUrls.URL + ApiUrls.GET_REQUEST_UNDER_PROCESS_FOR_APPROVAL,
            object1.toString(),
            Statusconstants.F_GETREQPROCESS_APPROVAL,
            "Please wait...",
            headers
        )
    }

    /**
     * Both branches go on to the employees-on-leave request, so a parse failure does not stop the
     * chain.
     */
    @Throws(JSONException::class)
    fun getreqresponse_chrt_approval(mMessage: String) {
        try {
            Log.e("getreqresponse_chrt_approval", mMessage)
            val jobj = JSONObject(mMessage)
            val ResponseCode = jobj.getInt("ResponseCode").toString()
            ResponseCode.trim { it <= ' ' }
            val Msg = jobj.optString("Message")
            Msg.trim { it <= ' ' }
            val jarraylist = jobj.getJSONArray("RequestUnderProcessForApprovalList")
            if (jarraylist.length() > 0) {
                for (i in 0 until jarraylist.length()) {
                    val c = jarraylist.getJSONObject(i)
                    lv = c.optString("PendingLeaveRequest")
                    advnc = c.optString("PendingAdvanceRequest")
                    expense = c.optString("PendingExpenseRequest")
                    chng_rqst = c.optString("PendingProfileChangeRequest")
                    letter = c.optString("PendingLetterRequest")
                }
                // The counts are compared as text against "0". Any nonzero count shows the
                // approval tiles in hr_scr_approval, and the bar chart stays hidden in approval
                // mode; all zero shows the no-approval message instead.
                if (lv != "0" || advnc != "0" || expense != "0" || chng_rqst != "0" || letter != "0") {
                    bar_graph!!.visibility = View.GONE
                    txt_request_msg.visibility = View.GONE
                    rltv_chart!!.visibility = View.VISIBLE
                    val scorllhorizontal =
                        requireView().findViewById<HorizontalScrollView>(R.id.hr_scr_approval)
                    scorllhorizontal.visibility = View.VISIBLE
                } else {
                    bar_graph!!.visibility = View.GONE
                    txt_request_msg.visibility = View.VISIBLE
                    txt_request_msg.text = requireActivity().getString(R.string.dashboard_no_approval_msg)
                    rltv_chart!!.visibility = View.GONE
                    val scorllhorizontal =
                        requireView().findViewById<HorizontalScrollView>(R.id.hr_scr_approval)
                    scorllhorizontal.visibility = View.GONE
                }
                // Tiles whose count is "0" are set GONE so only pending kinds appear in the
                // horizontal strip.
                if (lv == "0") {
                    ll_leave_rq!!.visibility = View.GONE
                }
                if (advnc == "0") {
                    ll_adavnce!!.visibility = View.GONE
                }
                if (expense == "0") {
                    ll_expence!!.visibility = View.GONE
                }
                // The expense tile is hidden for the three listed accounts even with pending
                // expense requests.
                if (account_no!!.trim().equals(Statusconstants.DT_staging, ignoreCase = true) || account_no!!.trim()
                        .equals(
                            Statusconstants.DT_live,
                            ignoreCase = true
                        ) || account_no!!.trim()
                        .equals(Statusconstants.IdeCreate_live, ignoreCase = true)
                ) {
                    ll_expence!!.visibility = View.GONE
                } else if (expense != "0") {
                    ll_expence!!.visibility = View.VISIBLE
                }
                if (chng_rqst == "0") {
                    ll_profile_change!!.visibility = View.GONE
                }
                if (letter == "0") {
                    ll_letter!!.visibility = View.GONE
                }
                // Each tile's number shows its count string as received, and its heading is set
                // here rather than in the layout.
                val txt_leave_req_number = requireView().findViewById<TextView>(R.id.txt_leave_req_number)
                txt_leave_req_number.text = lv
                val txt_leave_req_head = requireView().findViewById<TextView>(R.id.txt_leave_req_head)
                txt_leave_req_head.text = "Leave"
                val txt_adavnce_number = requireView().findViewById<TextView>(R.id.txt_adavnce_number)
                txt_adavnce_number.text = advnc
                val txt_adavnce_head = requireView().findViewById<TextView>(R.id.txt_adavnce_head)
                txt_adavnce_head.text = "Advance"
                val txt_expence_number = requireView().findViewById<TextView>(R.id.txt_expence_number)
                txt_expence_number.text = expense
                val txt_expence_head = requireView().findViewById<TextView>(R.id.txt_expence_head)
                txt_expence_head.text = "Expense"
                val txt_profile_change_number = requireView().findViewById<TextView>(R.id.txt_profile_change_number)
                txt_profile_change_number.text = chng_rqst
                val txt_lv_profile_change_head = requireView().findViewById<TextView>(R.id.txt_lv_profile_change_head)
                txt_lv_profile_change_head.text = "Profile"
                val txt_letter_number = requireView().findViewById<TextView>(R.id.txt_letter_number)
                txt_letter_number.text = letter
                val txt_lv_letter_head = requireView().findViewById<TextView>(R.id.txt_lv_letter_head)
                txt_lv_letter_head.text = "Letter"
            }
            get_leave()
        } catch (e: JSONException) {
            e.printStackTrace()
            get_leave()
        }
    }

    private fun get_rqst_undr_process() {
        // Same request shape as the approval variant but to GET_REQ_UNDER_PROCESS and with a
        // Content-Type header; its reply is read from LeaveRequestUnderProcessList.
        var isHrOrEmployee = "0"
        if (login_user_info!!.isHr == "1") isHrOrEmployee = "1"
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        val date = Date()
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/json"
        headers["APIToken"] = token
        val object1 = JSONObject()
        object1.put("CompanyID", company_data!!.companyID)
        object1.put("EmployeeId", employee_login!!.employeeID)
        object1.put("IsHrOrEmployee", isHrOrEmployee)
        Apimanager.post_method(
            activity_2,
            this,
            ApiUrls.URL + ApiUrls.GET_REQ_UNDER_PROCESS,
            object1.toString(),
            Statusconstants.F_GETREQPROCESS,
            "Please wait...",
            headers
        )
    }

    /**
     * The employees-on-leave request is made after the try, so it runs whether or not parsing
     * fails.
     */
    @Throws(JSONException::class)
    fun getreqresponse_chrt(mMessage: String) {
        try {
            Log.e("getreqprocess_response", mMessage)
            val jobj = JSONObject(mMessage)
            val ResponseCode = jobj.getInt("ResponseCode").toString()
            ResponseCode.trim { it <= ' ' }
            val Msg = jobj.optString("Message")
            Msg.trim { it <= ' ' }
            val jarraylist = jobj.getJSONArray("LeaveRequestUnderProcessList")
            if (jarraylist.length() > 0) {
                for (i in 0 until jarraylist.length()) {
                    val c = jarraylist.getJSONObject(i)
                    Log.i("TAG", "getreqresponse_chrt: jsonobjectdata -ty :-  $c")
                    lv = c.optString("PendingLeaveRequest")
                    advnc = c.optString("PendingAdvanceRequest")
                    expense = c.optString("PendingExpenseRequest")
                    chng_rqst = c.optString("PendingProfileChangeRequest")
                    letter = c.optString("PendingLetterRequest")
                }
                // The chart is built before the row checks, so the bars use every count, including
                // letter, which has no row in this list.
                setSkillGraph()
                // Each own-request row is shown only for a nonzero count; a zero count leaves the
                // row's visibility unchanged. For example, lv "3" gives "Leave Request (3)". The
                // counts are trimmed and parsed as Int here, while the check below compares the
                // raw strings.
                if (lv.trim { it <= ' ' }.toInt() != 0) {
                    txt_lv.text = "Leave Request ($lv)"
                    lnr_lv!!.visibility = View.VISIBLE
                }
                if (advnc.trim { it <= ' ' }.toInt() != 0) {
                    txt_advnc.text = "Loan / Advance ($advnc)"
                    lnr_advnc!!.visibility = View.VISIBLE
                }
                if (expense.trim { it <= ' ' }.toInt() != 0) {
                    txt_expense.text = "Expense Claim ($expense)"
                    lnr_expense!!.visibility = View.VISIBLE
                }
                if (chng_rqst.trim { it <= ' ' }.toInt() != 0) {
                    txt_chng_profile.text = "Change Profile Request ($chng_rqst)"
                    lnr_chng_profile!!.visibility = View.VISIBLE
                }
                // In own-requests mode the bar chart is shown and the approval strip is hidden;
                // with all counts "0" the no-request message replaces both.
                if (lv != "0" || advnc != "0" || expense != "0" || chng_rqst != "0" || letter != "0") {
                    bar_graph!!.visibility = View.VISIBLE
                    txt_request_msg.visibility = View.GONE
                    rltv_chart!!.visibility = View.VISIBLE
                    val scorllhorizontal =
                        requireView().findViewById<HorizontalScrollView>(R.id.hr_scr_approval)
                    scorllhorizontal.visibility = View.GONE
                } else {
                    bar_graph!!.visibility = View.GONE
                    txt_request_msg.visibility = View.VISIBLE
                    txt_request_msg.text = requireActivity().getString(R.string.dashboard_no_request_msg)
                    rltv_chart!!.visibility = View.GONE
                    val scorllhorizontal =
                        requireView().findViewById<HorizontalScrollView>(R.id.hr_scr_approval)
                    scorllhorizontal.visibility = View.GONE
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        get_leave()
    }

    fun setSkillGraph() {
        // The chart is set up for tapping only: drag, scale and pinch zoom are off, while touch
        // stays on so onValueSelected receives taps. The legend, description, grid lines and left
        // and right axes are hidden, leaving bars, values and bottom labels.
        bar_graph!!.setDrawBarShadow(false)
        val description = Description()
        description.text = ""
        bar_graph.description = description
        bar_graph.legend.isEnabled = false
        bar_graph.setPinchZoom(false)
        bar_graph.setDrawValueAboveBar(true)
        bar_graph.isTouchEnabled = true
        bar_graph.isDragEnabled = false
        bar_graph.setScaleEnabled(false)
        bar_graph.setFitBars(false)
        bar_graph.fitScreen()
        val xAxis = bar_graph.xAxis
        xAxis.setDrawGridLines(false)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.isEnabled = true
        xAxis.setDrawAxisLine(false)
        val leftAxis = bar_graph.axisLeft
        leftAxis.axisMinimum = 0f
        leftAxis.isEnabled = false
        // The label count matches the number of bars: 4 when the expense bar is left out for the
        // three accounts, 5 otherwise, so each bar gets exactly one label.
        if (account_no!!.trim().equals(Statusconstants.DT_staging, ignoreCase = true) || account_no!!.trim()
                .equals(Statusconstants.DT_live, ignoreCase = true) || account_no!!.trim()
                .equals(Statusconstants.IdeCreate_live, ignoreCase = true)
        ) {
            xAxis.labelCount = 4
        } else {
            xAxis.labelCount = 5
        }

        // IndexAxisValueFormatter maps the x position of each bar to this array, so the label
        // order must follow the BarEntry x values set in setGraphData.
        if (account_no!!.trim().equals(Statusconstants.DT_staging, ignoreCase = true) || account_no!!.trim()
                .equals(Statusconstants.DT_live, ignoreCase = true) || account_no!!.trim()
                .equals(Statusconstants.IdeCreate_live, ignoreCase = true)
        ) {
            val skill = arrayOf("Leave", "Advance", "Profile", "Letter")
            xAxis.valueFormatter = IndexAxisValueFormatter(skill)
        } else {
            val skill = arrayOf("Leave", "Advance", "Expense", "Profile", "Letter")
            xAxis.valueFormatter = IndexAxisValueFormatter(skill)
        }
        val rightAxis = bar_graph.axisRight
        rightAxis.setDrawAxisLine(true)
        rightAxis.setDrawGridLines(false)
        rightAxis.isEnabled = false
        setGraphData()
        bar_graph.setOnChartValueSelectedListener(this)
        bar_graph.animateY(2000)
    }

    private fun setGraphData() {
        val yVals = ArrayList<BarEntry>()
        // Bars sit at x = 0, 1, 2... in a fixed order that onValueSelected relies on. For example,
        // for the three accounts x = 2 is the profile count, and for all other accounts it is the
        // expense count. A count string that is not a number throws here.
        yVals.add(BarEntry(0f, lv.toFloat()))
        yVals.add(BarEntry(1f, advnc.toFloat()))
        if (account_no!!.trim().equals(Statusconstants.DT_staging, ignoreCase = true) || account_no!!.trim()
                .equals(Statusconstants.DT_live, ignoreCase = true) || account_no!!.trim()
                .equals(Statusconstants.IdeCreate_live, ignoreCase = true)
        ) {
            yVals.add(BarEntry(2f, chng_rqst.toFloat()))
            yVals.add(BarEntry(3f, letter.toFloat()))
        } else {
            yVals.add(BarEntry(2f, expense.toFloat()))
            yVals.add(BarEntry(3f, chng_rqst.toFloat()))
            yVals.add(BarEntry(4f, letter.toFloat()))
        }
        // Colors are used in the order of the entries, one per bar, so both lists have 4 or 5
        // items together.
        val barDataSet = BarDataSet(yVals, "Bar Data Set")
        val colors = ArrayList<Int>()
        //to set color for each bar
        if (account_no!!.trim().equals(Statusconstants.DT_staging, ignoreCase = true) || account_no!!.trim()
                .equals(Statusconstants.DT_live, ignoreCase = true) || account_no!!.trim()
                .equals(Statusconstants.IdeCreate_live, ignoreCase = true)
        ) {
            colors.add(Color.parseColor("#E05537"))
            colors.add(Color.parseColor("#079FF6"))
            colors.add(Color.parseColor("#F6B402"))
            colors.add(Color.parseColor("#800080"))
        } else {
            colors.add(Color.parseColor("#E05537"))
            colors.add(Color.parseColor("#079FF6"))
            colors.add(Color.parseColor("#8DBA42"))
            colors.add(Color.parseColor("#F6B402"))
            colors.add(Color.parseColor("#800080"))
        }
        barDataSet.colors = colors
        barDataSet.colors
        val data = BarData(barDataSet)
        // Each bar takes 0.8 of one x unit, leaving a 0.2 gap between neighbouring bars.
        data.barWidth = 0.8f // add custom width
        bar_graph.data = data
        bar_graph.invalidate()
    }

    private fun donut_pie_chart_call() {
        chart.setUsePercentValues(true)
        val description = chart.description
        description.isEnabled = false
        chart.setExtraOffsets(1f, 2f, 5f, 2f)
        chart.dragDecelerationFrictionCoef = 0.95f
        chart.isDrawHoleEnabled = true
        chart.setHoleColor(Color.WHITE)
        chart.setTransparentCircleColor(Color.WHITE)
        chart.setTransparentCircleAlpha(110)
        chart.holeRadius = 58f
        chart.transparentCircleRadius = 61f
        chart.setDrawCenterText(true)
        chart.rotationAngle = 0f
        chart.isRotationEnabled = true
        chart.isHighlightPerTapEnabled = true
        chart.legend.isEnabled = false
        chart.animateY(1400, Easing.EaseInOutQuad)
        val l = chart.legend
        l.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        l.orientation = Legend.LegendOrientation.VERTICAL
        l.setDrawInside(false)
        l.xEntrySpace = 7f
        l.yEntrySpace = 0f
        l.yOffset = 0f
        chart.setDrawEntryLabels(false)
        chart.setEntryLabelColor(Color.BLACK)
        chart.setEntryLabelTextSize(9f)
    }

    private fun setData(count: Int) {
        val values = ArrayList<PieEntry>()
        for (i in 0 until count) {
            val value_p = pie_value_array_new[i]
            values.add(PieEntry(value_p))
        }
        val dataSet = PieDataSet(values, "")
        dataSet.setDrawValues(false)
        dataSet.setDrawIcons(false)
        dataSet.sliceSpace = 3f
        dataSet.selectionShift = 5f
        val colors = ArrayList<Int>()
        colors.add(Color.parseColor("#E05537"))
        colors.add(Color.parseColor("#079FF6"))
        colors.add(Color.parseColor("#8DBA42"))
        colors.add(Color.parseColor("#F6B402"))
        colors.add(ColorTemplate.getHoloBlue())
        dataSet.colors = colors
        val data = PieData(dataSet)
        data.setValueFormatter(PercentFormatter(chart))
        data.setValueTextSize(8f)
        data.setValueTextColor(Color.BLACK)
        chart.data = data
        chart.invalidate()
    }

    /**
     * The leave list is requested for the whole company, so only CompanyID is sent; the chain
     * continues in getdleave_success.
     */
    private fun get_leave() {
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/json"
        headers["APIToken"] = token
        val object1 = JSONObject()
        object1.put("CompanyID", company_data!!.companyID)
        Apimanager.post_method(
            activity_2,
            this,
            ApiUrls.URL + ApiUrls.GET_EMP_LEAVE_LIST,
            object1.toString(),
            Statusconstants.F_D_GETLEAVE,
            "Please wait...",
            headers
        )
    }

    fun getdleave_success(mMessage: String) {
        try {
            Log.e("dleave_response", mMessage)
            val jobj = JSONObject(mMessage)
            val ResponseCode = jobj.getInt("ResponseCode")
            val Msg = jobj.optString("Message")
            val message = Msg.trim { it <= ' ' }
            val rescode = ResponseCode.toString().trim { it <= ' ' }
            // The list is rebuilt only when ResponseCode is 0 and Message equals Success, ignoring
            // case; otherwise the previous adapter and message stay as they are.
            if (rescode.equals("0", ignoreCase = true) && message.equals(Success, ignoreCase = true)) {
                val mEmplist = ArrayList<EmployeeinleaveModel>()
                val jarraylist = jobj.getJSONArray("EmployeesInLeaveTodayList")
                // Missing fields become empty strings through optString, so an entry is always
                // added even when some of its fields are absent.
                if (jarraylist.length() > 0) {
                    for (i in 0 until jarraylist.length()) {
                        val empmodel =
                            EmployeeinleaveModel()
                        val c = jarraylist.getJSONObject(i)
                        empmodel.employeeName = c.optString("EmployeeName")
                        empmodel.department = c.optString("Department")
                        empmodel.leaveType = c.optString("LeaveType")
                        empmodel.fromDate = c.optString("FromDate")
                        empmodel.toDate = c.optString("ToDate")
                        empmodel.ISFINALAUTHORIZED = c.optString("ISFINALAUTHORIZED")
                        mEmplist.add(empmodel)
                    }
                }
                // A new adapter is set on every load. An empty list, whether from an empty array
                // or no entries, shows txt_lv_msg instead.
                rv_emp_lv.layoutManager = LinearLayoutManager(activity_2)
                rv_emp_lv.adapter = EmployeeinleaveAdapter(mEmplist)
                txt_lv_msg.visibility = if (mEmplist.isEmpty()) View.VISIBLE else View.GONE
            }
            // Expiring documents are requested after every parsed reply, successful or not; only a
            // JSONException stops the chain here.
            get_expiry_doc()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun get_expiry_doc() {
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/json"
        headers["APIToken"] = token
        val object1 = JSONObject()
        object1.put("EmployeeId", employee_login!!.employeeID)
        Apimanager.post_method(
            activity_2,
            this,
            ApiUrls.URL + ApiUrls.GET_EXP_DOC_LIST,
            object1.toString(),
            Statusconstants.F_D_GETEXPDOC,
            "Please wait...",
            headers
        )
    }

    /**
     * Gson maps the whole reply onto ExpiringModel, and its expiringdocList feeds the adapter.
     */
    fun getexpdoc_success(mMessage: String) {
        try {
            var expiringModel = ExpiringModel()
            val gson = Gson()
            expiringModel = gson.fromJson(
                mMessage,
                ExpiringModel::class.java
            )
            Log.i("TAG", "getexpdoc_success: expiringdoc - $expiringModel")
            // A horizontal layout manager lets the documents scroll sideways in a single row.
            expDoclayoutManager = LinearLayoutManager(activity_2, RecyclerView.HORIZONTAL, false)
            expDocAdapter = ExpDocAdapter(
                expiringModel.expiringdocList,
                activity_2,
                R.layout.exp_doc_dahboard_inflator
            )
            // The list is shown and the empty message hidden whatever the number of documents.
            rv_exp_doc.setHasFixedSize(true)
            rv_exp_doc.layoutManager = expDoclayoutManager
            rv_exp_doc.adapter = expDocAdapter
            rv_exp_doc.visibility = View.VISIBLE
            txt_exp_msg.visibility = View.GONE
            // The message board is the last request in the chain.
            get_msg()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun get_msg() {
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/json"
        headers["APIToken"] = token
        val object1 = JSONObject()
        object1.put("EmployeeId", employee_login!!.employeeID)
        object1.put("CompanyID", company_data!!.companyID)
        Apimanager.post_method(
            activity_2,
            this,
            ApiUrls.URL + ApiUrls.GET_MESSAGE_BOARD,
            object1.toString(),
            Statusconstants.F_D_MSGBOARD,
            "Please wait...",
            headers
        )
    }

    fun msgboard_success(mMessage: String) {
        try {
            Log.e("msgboard_response", mMessage)
            val jobj = JSONObject(mMessage)
            val ResponseCode = jobj.getInt("ResponseCode").toString()
            val rescode = ResponseCode.trim { it <= ' ' }
            val Msg = jobj.optString("Message")
            val message = Msg.trim { it <= ' ' }
            // The text is replaced only when ResponseCode is 0 and Message equals Success,
            // ignoring case.
            if (rescode.trim { it <= ' ' }.equals("0", ignoreCase = true) && message.equals(Success, ignoreCase = true)) {
                val msg = jobj.getString("AllMessage")
                // An AllMessage value equal to anyType{}, in any case, leaves the previous text
                // and the more icon as they were; any other value hides the more icon and is shown
                // as sent.
                if (!msg.equals("anyType{}", ignoreCase = true)) {
                    val img_msg_more = requireView().findViewById<ImageView>(R.id.img_msg_more)
                    img_msg_more.visibility = View.GONE
                    txt_msg.text = msg
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    @Throws(JSONException::class)
    fun getdata_failure(flag: String) {
        if (flag == "1") {
            if (radio_approvereq!!.isChecked) {
                clickstat = false
                get_rqst_undr_process_approvel()
            } else {
                clickstat = true
                get_rqst_undr_process()
            }
        } else if (flag == "2") {
            get_expiry_doc()
        } else if (flag == "3") {
            get_msg()
        }
    }

    /**
     * Clearing a bar selection needs no action.
     */
    override fun onNothingSelected() {}

    //this method will be called when you select chart
    override fun onValueSelected(e: Entry, h: Highlight) {
        // Entry.x is the bar position set in setGraphData, compared with exact float values; the
        // bar's value is read but not used for the choice.
        val xindex = e.x
        val value = e.y
        bar_graph!!.highlightValue(h)
        if (account_no!!.trim().equals(Statusconstants.DT_staging, ignoreCase = true) || account_no!!.trim()
                .equals(Statusconstants.DT_live, ignoreCase = true) || account_no!!.trim()
                .equals(Statusconstants.IdeCreate_live, ignoreCase = true)
        ) {
            // For the three accounts, positions 0 to 3 are leave, advance, profile and letter. A
            // list opens only in own-requests mode and when the trimmed count parses to more than
            // 0; otherwise the no-data dialog appears.
            if (xindex == 0f) {
                if (clickstat && lv.trim { it <= ' ' }.toInt() > 0) {
                    val i = Intent(activity, MyleaveStatus::class.java)
                    i.putExtra(Statusconstants.lst_type, Statusconstants.opn_lv)
                    startActivity(i)
                    Log.e("Entry selected", "leave")
                } else {
                    Commonfunctions.custom_dialog_ok(
                        requireActivity(),
                        "There is no Leave data."
                    )
                }
            } else if (xindex == 1f) {
                if (clickstat && advnc.trim { it <= ' ' }.toInt() > 0) {
                    val i = Intent(activity, MyAdvanceStatus::class.java)
                    i.putExtra(Statusconstants.lst_type, Statusconstants.opn_advanc)
                    startActivity(i)
                    Log.e("Entry selected", "advance")
                } else {
                    Commonfunctions.custom_dialog_ok(
                        requireActivity(),
                        "There is no Advance data."
                    )
                }
            } else if (xindex == 2f) {
                if (clickstat && chng_rqst.trim { it <= ' ' }.toInt() > 0) {
                    // Profile and letter taps finish the host activity after starting the status
                    // screen, as the profile row does.
                    startActivity(Intent(activity, MyProfileStatus::class.java))
                    requireActivity().finish()
                    Log.e("Entry selected", "profile")
                } else {
                    Commonfunctions.custom_dialog_ok(
                        requireActivity(),
                        "There is no Profile data."
                    )
                }
            } else if (xindex == 3f) {
                if (clickstat && letter.trim { it <= ' ' }.toInt() > 0) {
                    startActivity(Intent(activity, MyLetterStatus::class.java))
                    requireActivity().finish()
                    Log.e("Entry selected", "letter")
                } else {
                    Commonfunctions.custom_dialog_ok(
                        requireActivity(),
                        "There is no Letter data."
                    )
                }
            }
        } else {
            // For all other accounts, the expense bar at position 2 shifts profile to 3 and letter
            // to 4, matching the five labels set in setSkillGraph.
            if (xindex == 0f) {
                if (clickstat && lv.trim { it <= ' ' }.toInt() > 0) {
                    val i = Intent(activity, MyleaveStatus::class.java)
                    i.putExtra(Statusconstants.lst_type, Statusconstants.opn_lv)
                    startActivity(i)
                    Log.e("Entry selected", "leave")
                } else {
                    Commonfunctions.custom_dialog_ok(
                        requireActivity(),
                        "There is no Leave data."
                    )
                }
            } else if (xindex == 1f) {
                if (clickstat && advnc.trim { it <= ' ' }.toInt() > 0) {
                    val i = Intent(activity, MyAdvanceStatus::class.java)
                    i.putExtra(Statusconstants.lst_type, Statusconstants.opn_advanc)
                    startActivity(i)
                    Log.e("Entry selected", "advance")
                } else {
                    Commonfunctions.custom_dialog_ok(
                        requireActivity(),
                        "There is no Advance data."
                    )
                }
            } else if (xindex == 2f) {
                if (clickstat && expense.trim { it <= ' ' }.toInt() > 0) {
                    val i = Intent(activity, MyExpenseStatus::class.java)
                    i.putExtra(Statusconstants.lst_type, Statusconstants.opn_expense)
                    startActivity(i)
                    Log.e("Entry selected", "expance")
                } else {
                    Commonfunctions.custom_dialog_ok(
                        requireActivity(),
                        "There is no Expense data."
                    )
                }
            } else if (xindex == 3f) {
                if (clickstat && chng_rqst.trim { it <= ' ' }.toInt() > 0) {
                    startActivity(Intent(activity, MyProfileStatus::class.java))
                    requireActivity().finish()
                    Log.e("Entry selected", "profile")
                } else {
                    Commonfunctions.custom_dialog_ok(
                        requireActivity(),
                        "There is no Profile data."
                    )
                }
            } else if (xindex == 4f) {
                if (clickstat && letter.trim { it <= ' ' }.toInt() > 0) {
                    startActivity(Intent(activity, MyLetterStatus::class.java))
                    requireActivity().finish()
                    Log.e("Entry selected", "letter")
                } else {
                    Commonfunctions.custom_dialog_ok(
                        requireActivity(),
                        "There is no Letter data."
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Compared ignoring case with the trimmed Message field of the leave-list and
         * message-board replies.
         */
        private const val Success = "Success"
    }
}

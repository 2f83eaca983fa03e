/*
 * Turns each OkHttp reply into a call on the screen that sent the request. The body is read once
 * on the network thread. A block posted to the main looper then parses it as JSON and picks a
 * handler by the host activity's type, the fragment's type and the msgType tag. A reply is a
 * success only when the HTTP status is successful, ResponseCode is 0 and Message reads "success".
 * Other JSON replies go to a screen failure method or a message dialog, and non-2xx statuses
 * mostly get a fixed server-error dialog. The chains are if/else-if, so the first match in written
 * order decides the route.
 */
package com.project.paylitehrms.websevices

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.fragment.app.Fragment

import com.google.gson.Gson
import com.project.paylitehrms.activity.AccountActivity
import com.project.paylitehrms.activity.AdvanceOutstandingActivity
import com.project.paylitehrms.activity.AdvanceRequestActivity
import com.project.paylitehrms.activity.ApprovalSukranTab
import com.project.paylitehrms.activity.CompanyActivity
import com.project.paylitehrms.activity.CurrentSalaryActivity
import com.project.paylitehrms.activity.DocumentExpiryActivity
import com.project.paylitehrms.activity.EmployeeDirActivity
import com.project.paylitehrms.activity.ExpenseRequestActivity
import com.project.paylitehrms.activity.LeaveBalanceActivity
import com.project.paylitehrms.activity.LeaveCalendarActivity
import com.project.paylitehrms.activity.LeaveRequest
import com.project.paylitehrms.activity.LetterApprovalActivity
import com.project.paylitehrms.activity.LetterRequestActivity
import com.project.paylitehrms.activity.LoginActivity
import com.project.paylitehrms.activity.MyDependentActivity
import com.project.paylitehrms.activity.NavigationDrawer
import com.project.paylitehrms.activity.OthersOnLeaveActivity
import com.project.paylitehrms.activity.ProfileChangeRequestActivity
import com.project.paylitehrms.activity.SukranAwardsActivity
import com.project.paylitehrms.activity.SukranNomination
import com.project.paylitehrms.activity.SukranNominationEmployeeList
import com.project.paylitehrms.activity.SukranRequestActivity
import com.project.paylitehrms.activity.WebViewActivity
import com.project.paylitehrms.fragments.Attendance
import com.project.paylitehrms.fragments.DashFragment
import com.project.paylitehrms.fragments.MyDocumentsFragment
import com.project.paylitehrms.fragments.PayrollHistoryFragment
import com.project.paylitehrms.fragments.PublicHolidysFragment
import com.project.paylitehrms.fragments.approveadvancelist.ApprovedAdvanceFragment
import com.project.paylitehrms.fragments.approveadvancelist.PendingAdvanceFragment
import com.project.paylitehrms.fragments.approveadvancelist.RejectedAdvanceFragment
import com.project.paylitehrms.fragments.approveexpenselist.ApprovedExpenseFragment
import com.project.paylitehrms.fragments.approveexpenselist.PendingExpenseFragment
import com.project.paylitehrms.fragments.approveexpenselist.RejectedExpenseFragment
import com.project.paylitehrms.fragments.approveleavelist.ApprovedLeaveFragment
import com.project.paylitehrms.fragments.approveleavelist.PendingLeaveFragment
import com.project.paylitehrms.fragments.approveleavelist.RejectedLeaveFragment
import com.project.paylitehrms.fragments.approveletterlist.ApprovedLetterFragment
import com.project.paylitehrms.fragments.approveletterlist.PendingLetterFragment
import com.project.paylitehrms.fragments.approveletterlist.RejectedLetterFragment
import com.project.paylitehrms.fragments.approveprofilelist.ApprovedProfileFragment
import com.project.paylitehrms.fragments.approveprofilelist.PendingProfileFragment
import com.project.paylitehrms.fragments.approveprofilelist.RejectedProfileFragment
import com.project.paylitehrms.fragments.myadvancelist.MyApprovedAdvanceFragment
import com.project.paylitehrms.fragments.myadvancelist.MyPendingAdvanceFragment
import com.project.paylitehrms.fragments.myadvancelist.MyRejectedadvanceFragment
import com.project.paylitehrms.fragments.myexpenselist.MyApprovedExpenseFragment
import com.project.paylitehrms.fragments.myexpenselist.MyPendingExpenseFragment
import com.project.paylitehrms.fragments.myexpenselist.MyRejectedExpenseFragment
import com.project.paylitehrms.fragments.myleavelist.MyApprovedLeaveFragment
import com.project.paylitehrms.fragments.myleavelist.MyPendingLeaveFragment
import com.project.paylitehrms.fragments.myleavelist.MyRejectedLeaveFragment
import com.project.paylitehrms.fragments.myletterlist.MyApprovedLetterFragment
import com.project.paylitehrms.fragments.myletterlist.MyPendingLetterFragment
import com.project.paylitehrms.fragments.myletterlist.MyRejectedLetterFragment
import com.project.paylitehrms.fragments.myprofilelist.MyApprovedProfileFragment
import com.project.paylitehrms.fragments.myprofilelist.MyPendingProfileFragment
import com.project.paylitehrms.fragments.myprofilelist.MyRejectedProfileFragment
import com.project.paylitehrms.fragments.sukranawards.ApprovedSukranFragment
import com.project.paylitehrms.fragments.sukranawards.PendingSukranFragment
import com.project.paylitehrms.fragments.sukranawards.RejectedSukranFragment
import com.project.paylitehrms.model.MyLetterList
import com.project.paylitehrms.utils.Commonfunctions
import com.project.paylitehrms.utils.Statusconstants

import java.io.IOException


import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.json.JSONObject

/**
 * Routes every OkHttp reply for one request to a screen handler, chosen by the host activity, the
 * fragment, and the msgType tag the caller passed in. The dismiss calls below read the loader
 * with !!, so it must be non-null by the time a reply or failure arrives.
 */
class ApiCallback (private val msgType: String, private val fragment: Fragment?,
                   private var loader: Dialog?, private val act: Activity
):Callback {


    /**
     * OkHttp calls this on its own worker thread when the request could not complete at all, for
     * example on a connection error, timeout or cancellation. No screen method is called here, so
     * the only visible effect is that the loader closes; the screen gets neither its success nor
     * its failure handler.
     */
    override fun onFailure(call: Call, e: IOException) {
        // e.message may be null; toString() then logs the text "null" instead of throwing. Putting
        // msgType in the tag lets failures of different requests be told apart in the log.
        Log.w("failure_Response...$msgType",e.message.toString())
        // Dashboard calls are left out here, so a failed dashboard request never touches the
        // loader. For every other caller a null loader throws at this line.
        if (!(fragment is DashFragment)) {
            // This check excludes only DashFragment, unlike the longer list at the end of
            // onResponse. So a LoginActivity or a pending-list fragment gets its loader closed on
            // a transport failure even though a normal reply leaves it open.
            loader!!.dismiss()
        }
    }

    /**
     * Runs on an OkHttp worker thread in three steps: read the body, post the routing block to the
     * main thread, then possibly dismiss the loader. That last step runs here on the worker thread
     * right after post returns, without waiting for the posted block to run.
     */
    override fun onResponse(call: Call, response: Response) {
        // string() reads the whole body into memory and closes it, and a body can be consumed only
        // once. The text is therefore kept in stringresponse and captured by the Runnable. It is
        // read before the status check, so error-status bodies are logged as well.
        val stringresponse = response.body()!!.string()
        Log.d("Response...$msgType",stringresponse)
        // Screen methods touch views, which Android allows only on the main thread. For that
        // reason every handler call below happens inside this posted block and not on the worker
        // thread.
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.post(object : Runnable {
            override fun run() {
                // A non-2xx status skips JSON parsing entirely and drops to the else at the
                // bottom. That else handles two tags specially and shows a fixed server-error
                // dialog for everything else.
                if (response.isSuccessful) {
                    try {
                        // JSONObject and getInt/getString throw JSONException when the body is not
                        // a JSON object or a key is missing. The catch at the bottom only logs it,
                        // so the screen then receives neither a success nor a failure call.
                        val jsonObject = JSONObject(stringresponse)
                        val ResponseCode = jsonObject.getInt("ResponseCode")
                        // Message is read here for both outcomes: the success test below compares
                        // it, and the failure chain hands it to screens or shows it in the
                        // fallback dialog.
                        val Message = jsonObject.getString("Message")
                        // Both conditions must hold. For example, {"ResponseCode":0,"Message":"
                        // Success "} passes, because of trim and ignoreCase.
                        // {"ResponseCode":0,"Message":"No records"} and
                        // {"ResponseCode":1,"Message":"success"} both go to the failure chain in
                        // the else below.
                        if (ResponseCode==0 && Message.trim().equals("success",true)){

                            // The four activity tests here come before the fragment tests further
                            // down. Once act is one of these activities, no fragment test is
                            // reached, even when none of the branch's tags match. In that case
                            // run() simply ends with no call and no dialog.
                            if (act is AccountActivity){
                                if (msgType.equals(Statusconstants.MAIL,true)){
                                    (act).sent_mail(stringresponse)
                                    // Each return only leaves run(). Nothing follows the if-chain
                                    // inside the try, so a branch without a return ends the same
                                    // way.
                                    return
                                }else if (msgType.equals(Statusconstants.ACCOUNT,true)){
                                    (act).get_account(stringresponse)
                                    return
                                }
                            }  else if (act is LoginActivity){
                                // LoginActivity handles three separate replies, login, company and
                                // user info, each with its own method on the activity.
                                if (msgType.equals(Statusconstants.LOGIN,true)){
                                    (act).loginsuccess(stringresponse)
                                    return
                                }else if (msgType.equals(Statusconstants.COMPANY,true)){
                                    (act).companysuccess(stringresponse)
                                    return
                                }else if (msgType.equals(Statusconstants.USER_INFO,true)){
                                    (act).userinfosuccess(stringresponse)
                                    return
                                }
                            }else if (act is NavigationDrawer){
                                // For a NavigationDrawer host the tag decides which fragment type
                                // to cast to. The cast assumes the caller passed that fragment. A
                                // different or null fragment makes the cast throw, and the catch
                                // below only logs it.
                                if (msgType.equals(Statusconstants.F_USER_AC_CHK,true)){
                                    (fragment as DashFragment).account_check_success()
                                    return
                                }else if (msgType.equals(Statusconstants.F_DEVICE_ID_CHK,true)){
                                    (fragment as DashFragment).device_check_success()
                                    return
                                }else if (msgType.equals(Statusconstants.F_LOGOUT,true)){
                                    (act).logout_success()
                                    return
                                }else if (msgType.equals(Statusconstants.F_TODAYPUNCH)){
                                    (fragment as DashFragment).getdata_success(stringresponse)
                                    return
                                }else if (msgType.equals(Statusconstants.F_GETREQPROCESS)){
                                    (fragment as DashFragment).getreqresponse_chrt(stringresponse)
                                    return
                                }else if (msgType.equals(Statusconstants.F_D_GETLEAVE)){
                                    (fragment as DashFragment).getdleave_success(stringresponse)
                                    return
                                }else if (msgType.equals(Statusconstants.F_D_GETEXPDOC)){
                                    (fragment as DashFragment).getexpdoc_success(stringresponse)
                                    return
                                }else if (msgType.equals(Statusconstants.F_D_MSGBOARD)){
                                    (fragment as DashFragment).msgboard_success(stringresponse)
                                    return
                                }else if (msgType.equals(Statusconstants.F_PAYROLLLIST)){
                                    (fragment as PayrollHistoryFragment).getpayroll_success(stringresponse)
                                    return
                                }else if (msgType.equals(Statusconstants.F_PDF_METHOD)){
                                    (fragment as PayrollHistoryFragment).gnrtpayslip_success(stringresponse)
                                    return
                                }else if (msgType.equals(Statusconstants.F_PDF_METHOD_DOWNLOAD)){
                                    (fragment as PayrollHistoryFragment).gnrtpayslip_successDOWNLOAD(stringresponse)
                                    return
                                }else if (msgType.equals(Statusconstants.F_PUBLIC_HOLIDAY)){
                                    (fragment as PublicHolidysFragment).getholidaylist_success(stringresponse)
                                    return
                                }else if (msgType.equals(Statusconstants.MY_DOCUMENTS,true)){
                                    (fragment as MyDocumentsFragment).get_mydocument_list(stringresponse)
                                    // MyDocumentsFragment is reached through the drawer host, so
                                    // this reply is routed by tag and cast, not by the
                                    // fragment-type tests further down.
                                    return
                                } else if (msgType.equals(Statusconstants.F_ATTENDNC_PUNCH,true)){
                                    (fragment as Attendance).get_punchdata_success(stringresponse)
                                    return
                                }else if (msgType.equals(Statusconstants.F_PUNCHIN,true)){
                                    (fragment as Attendance).save_punchIn_success(stringresponse)
                                    return
                                }else if (msgType.equals(Statusconstants.F_ATTENDNC_TIMELIST,true)){
                                    (fragment as Attendance).getAttendnclog_success(stringresponse)
                                    return
                                }else if (msgType.equals(Statusconstants.F_GETREQPROCESS_APPROVAL)){
                                    (fragment as DashFragment).getreqresponse_chrt_approval(stringresponse)
                                    return
                                }
                            }else if (act is CompanyActivity) {
                                // CompanyActivity reacts only to USER_INFO; any other tag with
                                // this host ends the chain with no call.
                                if (msgType.equals(Statusconstants.USER_INFO,true)){
                                    (act).userinfosuccess(stringresponse)
                                    return
                                }
                            }else if (fragment is MyApprovedLeaveFragment){
                                // Fragment-type tests start here and are reached only when act is
                                // none of the four activities above. These list fragments need no
                                // tag: any successful reply for one of them goes to its single
                                // handler. Each Approved, Rejected and Pending variant shares a
                                // method name but receives only its own reply.
                                fragment.leavesuccess(stringresponse)
                                return
                            }else if (fragment is MyRejectedLeaveFragment){
                                fragment.leavesuccess(stringresponse)
                                return
                            }else if (fragment is MyPendingLeaveFragment){
                                fragment.leavesuccess(stringresponse)
                                return
                            } else if (fragment is MyApprovedAdvanceFragment){
                                fragment.advancesuccess(stringresponse)
                                return
                            }else if (fragment is MyRejectedadvanceFragment){
                                fragment.advancesuccess(stringresponse)
                                return
                            }else if (fragment is MyPendingAdvanceFragment){
                                fragment.advancesuccess(stringresponse)
                                return
                            }else if (fragment is MyApprovedExpenseFragment){
                                fragment.expensesuccess(stringresponse)
                                return
                            }else if (fragment is MyRejectedExpenseFragment){
                                fragment.expensesuccess(stringresponse)
                                return
                            }else if (fragment is MyPendingExpenseFragment){
                                fragment.expensesuccess(stringresponse)
                                return
                            }else if (fragment is MyApprovedProfileFragment){
                                fragment.profilesuccess(stringresponse)
                                return
                            }else if (fragment is MyRejectedProfileFragment){
                                fragment.profilesuccess(stringresponse)
                                return
                            }else if (fragment is MyPendingProfileFragment){
                                fragment.profilesuccess(stringresponse)
                                return
                            }else if (act is LeaveRequest){
                                // LeaveRequest is tested after the My* list fragments. A reply
                                // that carries one of those fragments is therefore routed by the
                                // fragment, even when the host is a LeaveRequest.
                                if (msgType.equals(Statusconstants.F_SUBORDINATES,true)){
                                    (act).getsubordinates_success(stringresponse)
                                    return
                                }else if (msgType.equals(Statusconstants.F_LEAVE_BALANCE,true)){
                                    (act).get_leavebalancesuccess(stringresponse)
                                    return
                                }else if (msgType.equals(Statusconstants.F_EMP_LEAVETYPE,true)){
                                    (act).empleavetype_success(stringresponse)
                                    return
                                }else if (msgType.equals(Statusconstants.F_NO_OF_DAY,true)){
                                    (act).getNod_success(stringresponse)
                                    return
                                }else if (msgType.equals(Statusconstants.F_APPLY_LEAVE,true)){
                                    (act).sendrequest_success(stringresponse)
                                    // Submitting the leave application calls sendrequest_success.
                                    // The other LeaveRequest tags fetch lookup data such as
                                    // subordinates, balance, leave types, day count and employee
                                    // images.
                                    return
                                }else if (msgType.equals(Statusconstants.F_ALLLEAVE,true)){
                                    (act).getAlleLeaveType_success(stringresponse)
                                    return
                                }else if (msgType.equals(Statusconstants.F_EMPIMG,true)){
                                    (act).getOthersImage_success(stringresponse)
                                    return
                                }
                            }else if (act is LeaveBalanceActivity){
                                // LEAVE_TPYE is the constant's name as it stands, and it is
                                // matched ignoring case like EMPLOYEE_LEAVE below.
                                if (msgType.equals(Statusconstants.LEAVE_TPYE,true)){
                                    (act).get_leavetype_success(stringresponse)
                                    return
                                }else if (msgType.equals(Statusconstants.EMPLOYEE_LEAVE,true)){
                                    (act).get_emp_leave_success(stringresponse)
                                    return
                                }
                            }else if (act is CurrentSalaryActivity){
                                if (msgType.equals(Statusconstants.CURRENT_SALARY_SETUP,true)){
                                    (act).get_current_salary_success(stringresponse)
                                    return
                                }
                            }else if (act is MyDependentActivity){
                                if (msgType.equals(Statusconstants.MY_DEPENDENT,true)){
                                    (act).get_my_dependents_success(stringresponse)
                                    return
                                }
                            }else if (fragment is ApprovedLeaveFragment){
                                // These are the approver-side lists. They follow the same no-tag
                                // rule as the My* fragments above, but are tested only after the
                                // activity branches in between.
                                fragment.leavesuccess(stringresponse)
                                return
                            }else if (fragment is PendingLeaveFragment){
                                fragment.leavesuccess(stringresponse)
                                return
                            }else if (fragment is RejectedLeaveFragment){
                                fragment.leavesuccess(stringresponse)
                                return
                            }else if (fragment is ApprovedAdvanceFragment){
                                fragment.advancesuccess(stringresponse)
                                return
                            }else if (fragment is RejectedAdvanceFragment){
                                fragment.advancesuccess(stringresponse)
                                return
                            }else if (fragment is PendingAdvanceFragment){
                                fragment.advancesuccess(stringresponse)
                                return
                            }else if (fragment is ApprovedExpenseFragment){
                                fragment.expensesuccess(stringresponse)
                                return
                            }else if (fragment is RejectedExpenseFragment){
                                fragment.expensesuccess(stringresponse)
                                return
                            }else if (fragment is PendingExpenseFragment){
                                fragment.expensesuccess(stringresponse)
                                return
                            }else if (fragment is ApprovedProfileFragment) {
                                fragment.profilesuccess(stringresponse)
                                return
                            }else if (fragment is RejectedProfileFragment) {
                                fragment.profilesuccess(stringresponse)
                                return
                            }else if (fragment is PendingProfileFragment) {
                                fragment.profilesuccess(stringresponse)
                                return
                            }else if (fragment is MyPendingLetterFragment) {
                                // Letter fragments from both the employee and approver sides share
                                // get_lettersuccess, again keyed only on fragment type.
                                fragment.get_lettersuccess(stringresponse)
                                return
                            }else if (fragment is MyApprovedLetterFragment) {
                                fragment.get_lettersuccess(stringresponse)
                                return
                            }else if (fragment is MyRejectedLetterFragment) {
                                fragment.get_lettersuccess(stringresponse)
                                return
                            }else if (fragment is PendingLetterFragment) {
                                fragment.get_lettersuccess(stringresponse)
                                return
                            }else if (fragment is ApprovedLetterFragment) {
                                fragment.get_lettersuccess(stringresponse)
                                return
                            }else if (fragment is RejectedLetterFragment) {
                                fragment.get_lettersuccess(stringresponse)
                                return
                            }else if (act is DocumentExpiryActivity) {
                            // These branches are indented one step less, but they still belong to
                            // the same else-if chain that started at the ResponseCode test.
                            if (msgType.equals(Statusconstants.GET_DOCUMENT_EXP,true)){
                                (act).get_document_success(stringresponse)
                                return
                            }
                        }else if (act is ProfileChangeRequestActivity) {
                            if (msgType.equals(Statusconstants.UPDATE_PROFILE,true)){
                                (act).update_profile_success(stringresponse)
                                return
                            }
                        }else if (act is ExpenseRequestActivity) {
                            // The expense host takes two tags: loading the expense header data and
                            // applying the request.
                            if (msgType.equals(Statusconstants.Expense_header,true)){
                                (act).header_success(stringresponse)
                                return
                            }else if (msgType.equals(Statusconstants.Expense_apply,true)){
                                    (act).apply_success(stringresponse)
                                    return
                                }
                        }else if (act is OthersOnLeaveActivity) {
                            if (msgType.equals(Statusconstants.F_OTHER_ONLEAVE,true)){
                                (act).othersOnLeave_success(stringresponse)
                                return
                            }
                        }else if (act is AdvanceRequestActivity) {
                            if (msgType.equals(Statusconstants.F_EMP_ADVNCTYPE,true)){
                                (act).advanceType_success(stringresponse)
                                return
                            }else if (msgType.equals(Statusconstants.F_APPLY_ADVANCE,true)){
                                (act).advancerequest_success(stringresponse)
                                return
                            }
                        }else if (act is EmployeeDirActivity) {
                            if (msgType.equals(Statusconstants.F_EMP_DIR,true)){
                                (act).getEmpdir_success(stringresponse)
                                return
                            }
                        }else if (act is AdvanceOutstandingActivity) {
                            if (msgType.equals(Statusconstants.GET_OUTSTANDING_ADVANCE,true)){
                                (act).get_outstanding_adv_success(stringresponse)
                                return
                            }
                        }else if (act is LetterRequestActivity) {
                            // These two ifs are separate, not else-if, and the first has no
                            // return. Both tests always run, and control then reaches the end of
                            // the chain.
                            if (msgType.equals(Statusconstants.GET_LETTER_REQUEST,true)){
                                (act).get_letter_request_success(stringresponse)
                            }
                            if (msgType.equals(Statusconstants.GET_LETTER_TEMPLATES,true)){
                                (act).get_letter_template_success(stringresponse)
                                return
                            }
                        }else if (act is LetterApprovalActivity) {
                            // LetterApprovalActivity handles both the approve/reject result and
                            // printing in separate ifs with no returns. Either way run() ends
                            // after this branch.
                            if (msgType.equals(Statusconstants.APPROVE_LETTER,true)){
                                (act).get_letter_approve_reject_success(stringresponse)
                            }
                            if (msgType.equals(Statusconstants.print_letter,true)){
                                // Gson maps the reply onto MyLetterList and only myLetterUrl is
                                // used. The letter opens in WebViewActivity with view set to
                                // "letter". The generic print branch below sends "print_letter"
                                // instead, so that extra is the only thing that tells the two
                                // hosts apart.
                                val myLetterList = Gson().fromJson(stringresponse, MyLetterList::class.java)
                                act.startActivity(Intent(act, WebViewActivity::class.java).putExtra("URL", myLetterList.myLetterUrl)
                                    .putExtra("view", "letter").putExtra("FILE_NAME", "My Letter"))
                            }
                        }else if (act is LeaveCalendarActivity) {
                            if (msgType.equals(Statusconstants.calendar_list,true)){
                                (act).get_leave_calendar_success(stringresponse)
                                return
                            }
                            if (msgType.equals(Statusconstants.calendar_day,true)){
                                (act).get_leave_calendar_list_success(stringresponse)
                                return
                            }
                        }else if (msgType.equals(Statusconstants.print_letter,true)){
                            // This branch tests the tag alone and sits after the activity tests
                            // above. It serves print_letter replies from hosts that matched none
                            // of them; a LetterApprovalActivity never reaches it.
                            val myLetterList = Gson().fromJson(stringresponse, MyLetterList::class.java)
                            act.startActivity(Intent(act, WebViewActivity::class.java).putExtra("URL", myLetterList.myLetterUrl)
                                .putExtra("view", "print_letter").putExtra("FILE_NAME", "My Letter"))
                            return
                        }else if (act is SukranAwardsActivity) {
                            // SukranAwardsActivity only handles identity verification; its other
                            // tags end the chain with no call.
                            if (msgType.equals(Statusconstants.identity_verify,true)){
                                (act).get_verify(stringresponse)
                                return
                            }
                        }else if (act is SukranAwardsActivity) {
                            if (msgType.equals(Statusconstants.identity_verify,true)){
                                (act).get_verify(stringresponse)
                                return
                            }
                        }else if (act is SukranNomination) {
                            (act).get_list(stringresponse)
                                // The SukranNomination branch checks no tag, so every successful
                                // reply for that host goes to get_list.
                                return
                        }else if (act is SukranRequestActivity) {
                            // SukranRequestActivity maps both applying for an award and approving
                            // or rejecting one to the same apply_success method. The month/year
                            // lookup has its own method.
                            if (msgType.equals(Statusconstants.month_year,true)){
                                (act).get_month_yr(stringresponse)
                                return
                            }else if (msgType.equals(Statusconstants.apply_sukran_award,true)){
                                (act).apply_success(stringresponse)
                                return
                            }else if(msgType.equals(Statusconstants.approve_rjct_awards,true)){
                                (act).apply_success(stringresponse)
                                return
                            }
                        }else if (act is SukranNominationEmployeeList) {
                            (act).get_emp_lst(stringresponse)
                                // Like SukranNomination, this host takes any successful reply
                                // without checking the tag.
                                return
                        }else if (act is ApprovalSukranTab) {
                            // ApprovalSukranTab hosts three award lists. The tag picks which
                            // fragment type to cast to, so the passed fragment must be the
                            // matching one.
                            if (msgType.equals(Statusconstants.pending_sukran_rewards,true)){
                                (fragment as PendingSukranFragment).awardssuccess(stringresponse)
                                return
                            }else if (msgType.equals(Statusconstants.approve_sukran_rewards,true)){
                                (fragment as ApprovedSukranFragment).awardssuccess(stringresponse)
                                return
                            }else if (msgType.equals(Statusconstants.reject_sukran_rewards,true)){
                                (fragment as RejectedSukranFragment).awardssuccess(stringresponse)
                                return
                            }
                        }

                    }else{
                            // Reached when the status is 2xx but ResponseCode is not 0 or Message
                            // is not "success". The first tests use the tag alone, whatever act
                            // is. A failed device-id check logs the user out. The dashboard
                            // fetches call getdata_failure with "1" for today's punch, "2" for
                            // both the request-process and leave fetches, and "3" for expiring
                            // documents.
                            if (msgType.equals(Statusconstants.F_DEVICE_ID_CHK,true)){
                                (fragment as DashFragment).logout()
                            } else if (msgType.equals(Statusconstants.F_TODAYPUNCH)){
                                (fragment as DashFragment).getdata_failure("1")
                            }else if (msgType.equals(Statusconstants.F_GETREQPROCESS)){
                                (fragment as DashFragment).getdata_failure("2")
                            }else if (msgType.equals(Statusconstants.F_D_GETLEAVE)){
                                (fragment as DashFragment).getdata_failure("2")
                            }else if (msgType.equals(Statusconstants.F_D_GETEXPDOC)){
                                (fragment as DashFragment).getdata_failure("3")
                            } else if (fragment is MyApprovedLeaveFragment){
                                // Fragment tests and tag tests alternate from here, and the first
                                // match in written order wins. A MyApprovedLeaveFragment reply
                                // goes to leavefailure even when its tag is F_LEAVE_BALANCE. An
                                // F_LEAVE_BALANCE or F_EMPIMG reply from any later case casts act
                                // to LeaveRequest; these two use exact-case equals here, though
                                // the success side ignores case.
                                fragment.leavefailure(Message)
                            }else if (msgType.equals(Statusconstants.F_LEAVE_BALANCE)){
                                (act as LeaveRequest).getleavebalance_failure()
                            }else if (msgType.equals(Statusconstants.F_EMPIMG)){
                                (act as LeaveRequest).getempimg_failure()
                            }else if (fragment is MyRejectedLeaveFragment){
                                fragment.leavefailure(Message)
                            }else if (fragment is MyPendingLeaveFragment){
                                fragment.leavefailure(Message)
                            }else if (fragment is MyApprovedAdvanceFragment){
                                fragment.advancefailure(Message)
                            }else if (fragment is MyRejectedadvanceFragment){
                                fragment.advancefailure(Message)
                            }else if (fragment is MyPendingAdvanceFragment){
                                fragment.advancefailure(Message)
                            }else if (fragment is MyApprovedExpenseFragment){
                                fragment.expensefailure(Message)
                            }else if (fragment is MyRejectedExpenseFragment){
                                fragment.expensefailure(Message)
                            }else if (fragment is MyPendingExpenseFragment){
                                fragment.expensefailure(Message)
                            }else if (fragment is MyApprovedLetterFragment){
                                fragment.letterfailure(Message)
                            }else if (fragment is MyRejectedLetterFragment){
                                fragment.letterfailure(Message)
                            }else if (fragment is MyPendingLetterFragment){
                                fragment.letterfailure(Message)
                            } else if (fragment is MyApprovedProfileFragment){
                                fragment.profilefailure(Message)
                            }else if (fragment is MyRejectedProfileFragment){
                                fragment.profilefailure(Message)
                            }else if (fragment is MyPendingProfileFragment){
                                fragment.profilefailure(Message)
                            }else if (msgType.equals(Statusconstants.F_SUBORDINATES)){
                                (act as LeaveRequest).getsubordinates_failure()
                            }else if (fragment is ApprovedLeaveFragment){
                                // The approver-side list fragments pass the server's Message to
                                // their failure methods. They sit after the F_SUBORDINATES tag
                                // test, which casts act to LeaveRequest for any host.
                                fragment.leavefailure(Message)
                            }else if (fragment is PendingLeaveFragment){
                                fragment.leavefailure(Message)
                            }else if (fragment is RejectedLeaveFragment){
                                fragment.leavefailure(Message)
                            }else if (fragment is ApprovedAdvanceFragment){
                                fragment.advancefailure(Message)
                            }else if (fragment is RejectedAdvanceFragment){
                                fragment.advancefailure(Message)
                            }else if (fragment is PendingAdvanceFragment){
                                fragment.advancefailure(Message)
                            }else if (fragment is ApprovedExpenseFragment){
                                fragment.expensefailure(Message)
                            }else if (fragment is RejectedExpenseFragment){
                                fragment.expensefailure(Message)
                            }else if (fragment is PendingExpenseFragment){
                                fragment.expensefailure(Message)
                            }else if (fragment is ApprovedProfileFragment) {
                                fragment.profilefailure(Message)
                            }else if (fragment is RejectedProfileFragment) {
                                fragment.profilefailure(Message)
                            }else if (fragment is PendingProfileFragment) {
                                fragment.profilefailure(Message)
                            }else if (msgType.equals(Statusconstants.F_EMP_DIR,true)){
                                (act as EmployeeDirActivity).getEmpdir_failure(Message)
                            }
                            else if (act is LeaveCalendarActivity) {
                                (act).get_leave_calendar_failure()
                            }
                            else if (act is OthersOnLeaveActivity) {
                                (act).othersOnLeave_failure(Message)
                            }
                            else if (fragment is ApprovedLetterFragment) {
                                // The LeaveCalendarActivity and OthersOnLeaveActivity tests just
                                // above accept any tag. A letter reply whose host is one of those
                                // activities therefore reaches that activity's failure method
                                // instead of this fragment's.
                                fragment.letterfailure(Message)
                            }else if (fragment is PendingLetterFragment) {
                                fragment.letterfailure(Message)
                            }else if (fragment is RejectedLetterFragment) {
                                fragment.letterfailure(Message)
                            }
                            else if (msgType.equals(Statusconstants.F_ATTENDNC_PUNCH,true)){
                                (fragment as Attendance).get_punchdata_failure()
                            }else if (act is MyDependentActivity){
                                // MyDependentActivity, CurrentSalaryActivity and
                                // AdvanceOutstandingActivity react only to their own tag. Any
                                // other tag with these hosts ends the chain silently, without
                                // reaching the fallback dialog at the end.
                                if (msgType.equals(Statusconstants.MY_DEPENDENT,true)){
                                    (act).onfailure()
                                }
                            } else if (act is CurrentSalaryActivity){
                                if (msgType.equals(Statusconstants.CURRENT_SALARY_SETUP,true)){
                                    (act).onfailure(Message)
                                }
                            }
                            else if (act is LoginActivity) {
                                (act).failure(Message)
                            }
                            else if (act is AdvanceOutstandingActivity) {
                                // Like the two hosts above, this host shows nothing for a
                                // non-matching tag, because the else-if has already been taken.
                                if (msgType.equals(Statusconstants.GET_OUTSTANDING_ADVANCE,true)){
                                    (act).onfailure(Message)
                                }
                            }

                                else if (fragment is Attendance){
                                // A failed punch-in shows the fixed contact_admin text rather than
                                // the server Message. The time-log failure passes the raw body,
                                // not Message. F_ATTENDNC_PUNCH failures never get here, because
                                // the tag test above catches them first.
                                if (msgType.equals(Statusconstants.F_PUNCHIN,true)){
                                    Commonfunctions.custom_dialog_ok(act,Statusconstants.contact_admin)
                                }else  if (msgType.equals(Statusconstants.F_ATTENDNC_TIMELIST,true)){
                                    fragment.attendance_failure(stringresponse)
                                }
                            }else if (act is SukranNomination) {
                                (act).no_data(stringresponse)
                            }else if (act is ApprovalSukranTab) {
                                // As on the success side, the tag decides which award fragment to
                                // cast to, and each failure method receives the raw body rather
                                // than Message.
                                if (msgType.equals(Statusconstants.pending_sukran_rewards,true)){
                                    (fragment as PendingSukranFragment).award_failure(stringresponse)
                                }else if (msgType.equals(Statusconstants.approve_sukran_rewards,true)){
                                    (fragment as ApprovedSukranFragment).award_failure(stringresponse)
                                }else if (msgType.equals(Statusconstants.reject_sukran_rewards,true)){
                                    (fragment as RejectedSukranFragment).award_failure(stringresponse)
                                }
                            }
                            else{
                            // This fallback is reached only by hosts and tags that no branch above
                            // matched, such as an AccountActivity reply. The server Message is
                            // shown unless it contains "something went wrong" in any case. For
                            // example, "Something Went Wrong, try later" is suppressed, while
                            // "Invalid request" opens the dialog.
                            if (!Message.contains("something went wrong",true)){
                                Commonfunctions.custom_dialog_ok(act, Message)
                            }
                        }
                    }
                    } catch (err:Exception){
                        // This catch also traps failed fragment or activity casts in both chains,
                        // so those end with only a log line. The loader is still dismissed,
                        // because that step runs outside this posted block.
                        Log.d("errorJsonConvert",err.toString())
                    }
                }else{
                    // This non-2xx branch sits outside the try, so its cast is not caught. An
                    // account check answered with an error status logs the user out through
                    // DashFragment. The same tag failing inside a 2xx JSON reply has no branch of
                    // its own in the failure chain above.
                    if (msgType.equals(Statusconstants.F_USER_AC_CHK,true)){
                        (fragment as DashFragment).logout()
                    }else if (fragment is Attendance){
                        // For an Attendance host only a failed punch-in shows a dialog here; other
                        // Attendance tags with an error status show nothing.
                        if (msgType.equals(Statusconstants.F_PUNCHIN,true)){
                            Commonfunctions.custom_dialog_ok(act,Statusconstants.contact_admin)
                        }
                    }else{
                        // Every other host gets this fixed text, whatever the body says. That
                        // includes LoginActivity and the remaining DashFragment tags.
                        Commonfunctions.custom_dialog_ok(act,"Server error. Please try after some time")
                    }
                }

            }
        })
        // Twelve caller types are excluded: DashFragment, LoginActivity and the ten pending-list
        // fragments. For a reply to any of these, this class leaves the loader open. For every
        // other caller the dismissal runs here on the worker thread right after the post, not
        // after the handler finishes.
        if (!(fragment is DashFragment) && !(act is LoginActivity) && !(fragment is MyPendingLeaveFragment)
            && !(fragment is MyPendingProfileFragment) && !(fragment is MyPendingAdvanceFragment)
            && !(fragment is MyPendingExpenseFragment) && !(fragment is MyPendingLetterFragment)
            && !(fragment is PendingLeaveFragment) && !(fragment is PendingProfileFragment)
            && !(fragment is PendingAdvanceFragment) && !(fragment is PendingExpenseFragment)
            && !(fragment is PendingLetterFragment)) {
            // With !!, a null loader throws on the OkHttp thread at this point.
            loader!!.dismiss()
        }

    }
}

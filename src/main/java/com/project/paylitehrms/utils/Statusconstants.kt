/*
 * Holds app-wide strings and integers in one Kotlin singleton: user-facing messages and headers,
 * key names, short operation tags, role codes, request codes, page sizes, and one counter and one
 * flag. Nothing here computes anything; other code reads these members by name. The object is set
 * up once, on the first read of a non-const member, and every reader then shares that one
 * instance. Most members are var, so any caller may reassign one, and every later reader in the
 * same process sees the new value. The const val members are instead copied into the reading code
 * when it is compiled.
 */
package com.project.paylitehrms.utils

/**
 * The JVM initializes the object's backing class once, under its class-initialization lock, so two
 * threads reading it for the first time at the same moment still get a single instance. That lock
 * covers only the first setup, not later writes to var members.
 */
object Statusconstants {

    var ALERT: String = "ALERT"
    var dialog_header: String = "Staffly"
    /**
     * These IDs are Strings, not numbers, so any check against them compares text: "1" equals
     * APP_ID, but the Int 1 does not.
     */
    var APP_ID: String = "1"
    var SOURCE_ID: String = "123"
    /**
     * The employee directory has its own batch size of 100, separate from the default of 10. Both
     * are var, so a reassignment changes the size for every later reader until the process ends.
     */
    var PAGE_SIZE: Int = 10
    var PAGE_SIZE_EMP_DIR: Int = 100

    /**
     * Staging and live values are kept as separate fields in pairs. Nothing in this object chooses
     * between them; whoever reads them picks one.
     */
    var sukran_staging: String = "10021"
    var sukran_live: String = "39622"

    var DT_staging: String = "10025"
    var DT_live: String = "96421"

    var IdeCreate_live: String = "65362"


    /**
     * From here on, identifier-like values such as "useracchk" sit next to sentences shown to
     * users. Only the member names tell the two kinds apart, because all of them are plain Strings
     * in one flat object.
     */
    var MAIL: String = "MAIL"
    var ACCOUNT: String = "ACCOUNT"
    var LOGIN: String = "LOGIN"
    var COMPANY: String = "COMPANY"
    var USER_INFO: String = "USER_INFO"
    var TOKEN: String = "TOKEN"
    /**
     * The F_-prefixed tags in this object all have distinct values. If a caller tells tags apart
     * by value, any new tag must not reuse an existing one.
     */
    var F_USER_AC_CHK: String = "useracchk"
    var F_DEVICE_ID_CHK: String = "deviceidchk"
    var F_LOGOUT: String = "logout"
    var F_TODAYPUNCH: String = "todayspunch"
    var F_GETREQPROCESS: String = "getrequprocess"
    var F_D_GETLEAVE: String = "d_leave"
    var F_D_GETEXPDOC: String = "d_expdoc"
    var F_D_MSGBOARD: String = "d_msgboard"
    var My_Profile: String = "My Profile"
    var Expense_header: String = "Expense Header"
    var Expense_apply: String = "Expense Apply"
    var F_PAYROLLLIST: String = "payrolllist"
    var F_PDF_METHOD: String = "pdfmethod"
    var F_PDF_METHOD_DOWNLOAD: String = "pdfmethoddownload"
    var F_PUBLIC_HOLIDAY: String = "publicholiday"
    var INTENT_TRANDETAILS_FLAG: String = "trandetails"
    var MY_DOCUMENTS: String = "MY_DOCUMENTS"
    /**
     * These messages speak to the requester and differ by request kind, for example "leave" versus
     * "advance". The no_* group below speaks to the approver.
     */
    var myno_pending_leave: String = "There is no pending leave request."
    var myno_pending_advance: String = "There is no pending advance request."
    var myno_pending_expense: String = "There is no pending expense request."
    var myno_pending_profile: String = "There is no pending profile request."
    var myno_pending_letter: String = "There is no pending letter request."
    /**
     * The approver-side empty-list messages repeat the same three sentences for leave, advance,
     * expense, profile and letter. Each one is its own field, so the text for one kind can change
     * without touching the others.
     */
    var no_pending_leave: String = "There is no request to approve."
    var no_approve_leave: String = "There are no approved request."
    var no_rejected_leave: String = "There are no rejected request."
    var no_pending_advance: String = "There is no request to approve."
    var no_approve_advance: String = "There are no approved request."
    var no_rejected_advance: String = "There are no rejected request."
    var no_pending_expense: String = "There is no request to approve."
    var no_approve_expense: String = "There are no approved request."
    var no_rejected_expense: String = "There are no rejected request."
    var no_pending_profile: String = "There is no request to approve."
    var no_approve_profile: String = "There are no approved request."
    var no_rejected_profile: String = "There are no rejected request."
    var no_pending_letter: String = "There is no request to approve."
    var no_approve_letter: String = "There are no approved request."
    var no_rejected_letter: String = "There are no rejected request."

    var F_ATTENDNC_PUNCH: String = "attendancepunch"
    var F_PUNCHIN: String = "punchin"
    var F_ATTENDNC_TIMELIST: String = "attendanctimelist"
    var F_SUBORDINATES: String = "subordinates"
    var F_EMP_LEAVETYPE: String = "emp_leavetype"
    var F_NO_OF_DAY: String = "f_no_ofday"
    var F_APPLY_LEAVE: String = "f_applyleave"
    var F_ALLLEAVE: String = "f_allleave"
    var leavetype: String = "Leave type can not be blank"
    var LEAVE_TPYE: String = "LeaveType"
    var EMPLOYEE_LEAVE: String = "employee_leave"
    var CURRENT_SALARY_SETUP: String = "LeaveBalance"
    var MY_DEPENDENT: String = "MyDependents"
    var My_Leave_request: String = "My Leave Request"
    var Current_salary: String = "Current Salary"
    /**
     * Unlike its neighbours, this is a val. It cannot be reassigned, but, unlike a const val, it
     * is still read through the object at run time.
     */
    val file_selection: String = "Please select a file from file manager"
    var Leave_bal: String = "Leave Balance"
    var My_dependent: String = "My Dependents"
    var valid_leave_type: String = "Please select the leave type."
    var select_leave: String = "Select Leave type."
    var leave_type: String = "Please select leave type."
    var rsn_msg: String = "Please mention your reason for leave."
    var postd_lv_msg: String = "Successfully posted leave...."
    var postd_advnc_msg: String = "Successfully applied for advance...."
    /**
     * These short lower-case words are tags rather than sentences, kept apart from the user-facing
     * messages around them.
     */
    var opn_lv: String = "leave"
    var opn_advanc: String = "advance"
    var opn_expense: String = "expense"
    var lst_type: String = "type"
    var advnc_type: String = "Please select advance type."
    var advnc_amnt_msg: String = "Please enter advance amount."
    var instlmnt_msg: String = "Please enter no. of installment."
    var valid_mnth_msg: String = "Please select valid month for deduction."
    var manager_aprv_rqst_msg: String = "At first approved by Manager."
    var rjct_msg: String = "You have already rejected this application."
    var mngr_rjct_msg: String = "Manager has already rejected this application."
    var nt_aprvd_mngr_msg: String = "Yet not approved by Manager."
    var aprvd_msg: String = "You have already Approved this application."

    var claim_expense_no_record: String = "There are no request details."
    var delete_comment: String = "You can't delete single expense from your voucher.please add another expense for removing it"


    /**
     * The role codes are the Strings "0", "1" and "2", so they must be compared as text; manager
     * equals "0", and the number 0 never matches it.
     */
    var manager: String = "0"
    var employee: String = "1"
    var admin: String = "2"


    /**
     * These values mark where a screen was opened from. Each one is a distinct fixed string, so a
     * receiver can compare against it directly.
     */
    var sourceActivityTag: String = "SOURCETAG"
    var employeeData: String = "EMPLOYEE_DATA"
    var fromDashboard: String = "DASHBOARD"
    /**
     * The trailing period is part of the value, so "LEAVE_REQUEST_LIST" without it is not equal to
     * fromLeaveRequestList. The same holds for the three list tags that follow and for
     * fromLetterRequestList.
     */
    var fromLeaveRequestList: String = "LEAVE_REQUEST_LIST."
    var fromLAdvanceRequestList: String = "ADVANCE_REQUEST_LIST."
    var fromLExpenseRequestList: String = "EXPENSE_REQUEST_LIST."
    var fromProfileRequestList: String = "Profile_REQUEST_LIST."
    var LeavestatusUpdate: String = "Leave application has been approved ."
    var LeavestatusUpdateRej: String = "Leave application has been rejected from your end."
    var AdvancestatusUpdate: String = "Advance application has been approved ."
    var AdvancestatusUpdateRej: String = "Advance application has been rejected from your end."
    var ExpensestatusUpdate: String = "Expense status  has been approved ."
    var ExpensestatusUpdateRej: String = "Expense status  has been rejected from your end."
    var ProfilecstatusUpdate: String = "Profile change request has been approved ."
    var ProfilecstatusUpdateRej: String = "Profile change request has been rejected from your end."
    var reasonRequired: String = "Reason field cannot be empty."
    var nodBePositive: String = "To date cannot be less than From date."
    var selectMonthYear: String = "Please select month and year first."
    var choose_date: String = "Please select from date."
    var myUrl: String = "MYURL"
    /**
     * Most of these keys simply repeat their own names. Some do not: User_IsManager holds
     * "IsManager" and Department_id holds "Departmentid", so the string actually used is the
     * value, never the member name.
     */
    var UserType: String = "UserType"
    var EmployeeID: String = "EmployeeID"
    var EmployeeCode: String = "EmployeeCode"
    var EmployeeName: String = "EmployeeName"
    var DateOfJoin: String = "DateOfJoin"
    var Department: String = "Department"
    var Designation: String = "Designation"
    var User_AccessTo: String = "User_AccessTo"
    var User_AccessFrom: String = "User_AccessFrom"
    var Grade: String = "Grade"
    var Branch: String = "Branch"
    var Sponsor: String = "Sponsor"
    var EmploymentType: String = "EmploymentType"
    var SalaryCycle: String = "SalaryCycle"
    var ReportedToId: String = "ReportedToId"
    var ReportedToName: String = "ReportedToName"
    var ContactNumber: String = "ContactNumber"
    var EmergencyContactNumber: String = "EmergencyContactNumber"
    var FullAddress: String = "FullAddress"
    var EmailId: String = "EmailId"
    var DateOfBirth: String = "DateOfBirth"
    var Gender: String = "Gender"
    var Nationality: String = "Nationality"
    var CompanyID: String = "CompanyID"
    var CompanyName: String = "CompanyName"
    var CompanyCurrency: String = "CompanyCurrency"
    var differentYear: String = "Year overlapping not allowed."
    var User_IsManager: String = "IsManager"
    var User_IsHr: String = "IsHr"
    var User_Islat: String = "Islat"
    var User_Islong: String = "Islong"
    var location_arr: String = "location_array"
    var Department_id: String = "Departmentid"
    var Designation_id: String = "Designationid"
    var Country_id: String = "Countryid"

    var nodCannotBeZero: String = "No. of days cannot be zero."
    var profileUpdateBlank: String = "Please enter details to be updated."
    var UserImage: String = "UserImage"
    var facebook_link: String = "https://social.example/staffly"
    var twitter_link: String = "https://microblog.example/staffly"
    var linkdein_link: String = "https://network.example/company/100000"
    var URL: String = "main_url"
    var LOGO_URL: String = "logo_url"
    /**
     * A const val is inlined as a literal wherever it is read. Changing one here reaches only code
     * that is recompiled, while a change to a var takes effect for readers at run time.
     */
    const val user: String = "User"
    var LEAVE_CUSTOMIZE: String = "LeaveCustomize"
    var ADVANCE_CUSTOMIZE: String = "AdvanceCustomize"
    var EXPENSE_CUSTOMIZE: String = "ExpenseCustomize"
    var ACCOUNT_NO: String = "account_no"
    const val Image_msg: String = "Please select an image."

    var exchnage_rate_field: String = "Please enter exchange rate."
    var email_field: String = "Please enter email address."
    var valid_email: String = "Please enter valid email address."
    var server_error: String = "Server error please try after some time."
    var month_greater_msg: String = "Date must be from current date onwards."
    const val AdvanceTypeError: String = "Advance type error."
    const val DateLeaveTypeError: String = "DateLeave type error."
    const val AdvanceApproved: String = "Advance application has been approved."
    const val AdvanceRejected: String = "Advance application has been rejected."
    /**
     * The leading space is part of the value and shows wherever the text is displayed as is.
     * LeaveApproved, punch_success_msg, wait_msg, NoUser, SelectMonthYear and
     * ManagerRejectedApplication also start with a space.
     */
    const val LoginFailure: String = " Login failureplease try again."
    var holidayheader: String = "Public Holiday"
    var salary_header: String = "Current Salary"
    var profile_header: String = "My Profile"
    var empty_profile: String = "Please enter your request."
    var expense_amnt_msg: String = "Please enter expense amount."
    /**
     * Like the other dotted tags here, these values end in a period that belongs to the string, so
     * an exact match must include it.
     */
    var fcm_message: String = "FCM_MESSAGE."
    var fcm_tag: String = "FCM_TAG."
    var fcm_status: String = "FCM_STATUS."
    var NOTIFICATION_ACTION: String = "DISPLAY_MESSAGE_ACTION."
    var push_notifiction: String = "Notification."
    var slct_prmsn_msg: String = "Permissions are required to access the services."
    var profile_update: String = "Profile Update request sent sucessfully. ."

    /**
     * The three request codes are 1, 2 and 3, so each differs from the others. Code that gets one
     * back can only tell which one it is if any new code keeps a value not already used.
     */
    var RESULT_LOAD_IMG_GALLERY: Int = 1
    var RESULT_LOAD_IMG_CAMERA: Int = 2
    var REQUEST_CODE_DOC: Int = 3
    /**
     * This is one fixed file name, so two uses of it in the same directory point to the same file.
     */
    var pic_name: String = "temp.jpg"
    const val REGISTRATION_COMPLETE: String = "registrationComplete."
    const val SHARED_PREF: String = "Paylite_firebase"
    var img_msg: String = "Kindly Select Attachment"
    /**
     * The \n escape puts each approval-level label on two lines when shown as text, for example
     * "Line" above "Manager". l3_senior has no break, and l4_senior further down follows the same
     * two-line pattern.
     */
    var l1_senior: String = "Line \nManager"
    var l2_senior: String = "Approval \nAuthority"
    var l3_senior: String = "HR"
    const val DateRequest: String = "Please enter date."
    const val fromDateRequest: String = "Please select From date."
    const val ToDateRequest: String = "Please select To date."
    const val RequestRemarks: String = "Please give your remarks."
    var l4_senior: String = "Final \nApprover"
    /**
     * The embedded \n splits this message after "From Date.", so the prompt to pick a valid range
     * appears on its own line.
     */
    const val WrongDateRange: String = "Date must be onwards from From Date.\nPlease Select valid From/To."
    const val LeaveApplyError: String = "Leave Apply errorplease try again."
    const val LeaveApproved: String = " Leave application has been approved."
    const val LeaveRejected: String = "Leave application has been rejected."
    const val YetToApproved: String = "Yet not approved by Manager."
    const val LeaveApplyApproved: String = "Your application already approved."
    const val LeaveApplyRejected: String = "Your application has been rejected."
    var one_month_validity: String = "You can view attendance report for last one month only."
    const val punch_success_msg: String = " Your attendance has been recorded."
    var invalid_user: String = "Please enter valid Username/Password."
    var no_doc: String = "There are no attachments."
    const val profilechange_app: String = "Your request has been forwarded for approval."
    const val letterreq_app: String = "Your request has been forwarded for approval."
    const val letterapprove_app: String = "Letter application has been approved ."
    const val letterrejected_app: String = "Letter application has been rejected from your end."
    const val leave_app: String = "Your request has been forwarded for approval."
    const val advance_app: String = "Your request has been forwarded for approval."
    const val expense_app: String = "Your request has been forwarded for approval."
    var no_leave_on_date: String = "No one on leave on this month."
    var lv_request: String = "lv_rqst."
    var exp_rqst: String = "exp_rqst."
    var advnc_rqst: String = "advnc_rqst."
    var Leave_hdr: String = "Leave."
    var Expense_hdr: String = "Expense."
    var Advance_hdr: String = "Advance."
    var no_payroll: String = "No record found."
    const val ExchangeRate: String = "Please enter Exchange rate."
    var no_attendance: String = "No attendance logged yet."
    var no_holiday_yr: String = "There is no holiday in this year."
    var no_holiday_month: String = "There is no holiday in this month."
    var txt_custom_expense: String = "My Claim Request"
    var change_pro_req: String = "My Change Profile Request"
    const val ExpenseAmount: String = "Please enter Expense amount."
    const val ExpComment: String = "Please enter comment."
    /**
     * This is a mutable Int that starts at 0 each time the process starts the object. Because the
     * object is a singleton, a value written by one caller stays visible to every other reader
     * until it is reassigned.
     */
    var appoveorrejectsize: Int = 0
    const val custom_expense_approver: String = "Expense application updated successfully."
    const val custom_amount_exceded: String = "You have exceeded Amount's upper limit. Do you want to continue?"
    var UPDATE_PROFILE: String = "update_profile"
    var USER_NAME: String = "USER_NAME"
    var GET_DOCUMENT_EXP: String = "expiry_document"
    var expiring_doc: String = "Expiring Documents"
    /**
     * Although it acts as a flag, this value is the String "0", so checks against it compare text,
     * not numbers or booleans.
     */
    var approve_reject_flag: String = "0"
    const val ExpCurrency: String = "Please enter Expense currency."
    const val EmptyFields: String = "Please enter valid Username/Password."
    /**
     * The limit of 4 appears only in this message text. Nothing in this object stores or enforces
     * it as a number.
     */
    const val maximum_data: String = "Maximum 4 entries can be made."
    const val expense_blank_msg: String = "Please select atleast one expense."
    const val exchange_date: String = "Please select a exchange date."
    /**
     * These short lower-case keys carry year, month and month-name values under names separate
     * from the F_ tags.
     */
    var INTENT_OTHERS_LV_YEAR: String = "oyear"
    var INTENT_OTHERS_LV_MONTH: String = "omonth"
    var INTENT_OTHERS_MONTH_NM: String = "omnthname"
    var F_OTHER_ONLEAVE: String = "f_othersonleave"
    var F_EMP_ADVNCTYPE: String = "emp_advnctype"
    var F_APPLY_ADVANCE: String = "f_applyadvance"
    var F_EMP_DIR: String = "f_empdir"
    var GET_OUTSTANDING_ADVANCE: String = "outstanding_advance"
    /**
     * These two keys go with the leave-related tags above. The "lv" prefix keeps them from
     * matching any other key in this object.
     */
    var INTENT_LEAVE_EMPLOYEEID: String = "lvempid"
    var INTENT_LEAVE_COMPID: String = "lvcompid"
    var fromLeaveRequest: String = "LEAVE_REQUEST"
    var GET_LETTER_REQUEST: String = "letter_request"
    var GET_LETTER_TEMPLATES: String = "letter_templates"
    var F_GETREQPROCESS_APPROVAL: String = "getrequprocess_approval"
    const val wait_msg: String = " Please wait..."
    const val NetworkError: String = "Network Error!! Please check your network connection and try again."
    var LETTER_LIST: String = "myletter_list"
    const val NoUser: String = " User does not exit in selected company."
    var APPROVE_LETTER: String = "approve_letter"
    var fromLetterRequestList: String = "LETTER_REQUEST_LIST."
    var F_LEAVE_BALANCE: String = "rleavebalance"
    var No_installment: String = "No installment paid yet"
    var calendar_list: String = "calendar_list"
    var calendar_day: String = "calendar_day"
    var print_letter: String = "print_letter"
    var no_leave_bal: String = "No Leaves used."
    /**
     * Document type names are human-readable, with spaces and capitals, so an exact comparison
     * must match them character for character. "Birth Certificate" is not equal to "birth
     * certificate".
     */
    var Visa: String = "Visa"
    var Passport: String = "Passport"
    var Birth_Certificate: String = "Birth Certificate"
    var Driving_License: String = "Driving License"
    var ISO_Certificate: String = "ISO Certificate"
    var Labour_Card: String = "Labour Card"
    var Partnership_Agreement: String = "Partnership Agreement"
    var Quality_Assurance: String = "Quality Assurance"
    var Rent_Renewal: String = "Rent Renewal"
    var Trade_License: String = "Trade License"
    var APPROVAL: String = "approval"
    var F_EMPIMG: String = "f_empimg"
    const val SelectMonthYear = " Please select Month-Year."
    const val SelectAdvancedType: String = "Please select advance type."
    const val ManagerRejectedApplication: String = " Manager already rejected this application."

    /**
     * The award-related values below mix screen titles, such as sukran_rqst, with lower-case tags
     * such as pending_sukran_rewards. As elsewhere, only the member names show which kind each one
     * is.
     */
    var no_more_data: String = "No More Data To Preview"
    var identity_verify: String = "Identity Verification"
    var SUKRAN_AWARDS: String = "Shukran Awards"
    var SUKRAN_NOMINATION: String = "Shukran nomination"
    var Company_value: String = "company value"
    var month_year: String = "month year"
    var sukran_rqst: String = "Shukran Award Request"
    var sukran_emp_lst: String = "Shukran Employee List"
    var apply_sukran_award: String = "apply award"
    /**
     * These three tags differ only in their first word, "pending", "approve" or "reject", so a
     * value check tells the three states apart.
     */
    var pending_sukran_rewards: String = "pending_sukran_award"
    var approve_sukran_rewards: String = "approve_sukran_award"
    var reject_sukran_rewards: String = "reject_sukran_award"
    var sukran_list: String = "sukran_list"
    var no_nomination: String = "There is no nomination."
    var approve_rjct_awards: String = "sukran approve reject"
    /**
     * This message ends with a space, so text joined straight after it stays separated: lock_msg +
     * X gives "...has been declared X".
     */
    var lock_msg: String = "Sukran awards for this calendar month has been declared "
    /**
     * Like server_error and NetworkError, this is a general fallback message that is not tied to
     * any single request kind.
     */
    var contact_admin: String = "Oops! there is a problem, please contact system admin."
}

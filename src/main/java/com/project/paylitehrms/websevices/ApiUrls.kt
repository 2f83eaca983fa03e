/*
 * Holds the web-service address strings for the app in one Kotlin singleton. A few are absolute
 * URLs on one fixed host, most are relative "api/v10" paths that need a base address before they
 * can be requested, and a handful are short plain words rather than paths. All values are set in
 * the init block when the object is first accessed. Callers then read the properties directly.
 */
package com.project.paylitehrms.websevices

/**
 * As a Kotlin object there is exactly one instance. Its init block runs once, the first time any
 * member is read.
 */
object ApiUrls {

    /**
     * Properties with a private setter can only be reassigned inside this object. The properties
     * without one are public vars, so any code can overwrite them at runtime.
     */
    var GET_ACCOUNT_URL : String
        private set
    var SEND_MAIL : String
        private set
    /**
     * Unlike the private-set entries above it, this absolute URL has a public setter.
     */
    var ACCOUNT_NO_CHECK : String


    /**
     * These values are single words, not paths; nothing here shows them being joined to a host.
     */
    var URL: String

    var LOGO_URL: String

    /**
     * These three follow the same pattern as URL and LOGO_URL: plain names with no "api/v10"
     * prefix.
     */
    var LEAVE_CUSTOMIZE : String
    var ADVANCE_CUSTOMIZE : String
    var EXPENSE_CUSTOMIZE : String

    var GET_TOKEN: String
        private set
    var GET_LOGIN : String
        private set
    var GET_COMPANY : String
        private set
    var GET_USERINFO : String
        private set

    var DEVICE_ID_CHECK : String
    var LOG_OUT : String

    var GET_TODAYS_PUNCH : String
    var GET_REQ_UNDER_PROCESS : String
    var GET_EMP_LEAVE_LIST : String
    var GET_EXP_DOC_LIST : String

    var GET_MESSAGE_BOARD : String
    var GET_PAYROLL_HISTORY_LIST : String
    var PDF_METHOD : String
    var PUBLIC_HOLIDAY : String
    var GET_MY_DOCUMENT_LIST : String
    var MY_LEAVE_LIST : String
    var MY_ADVANCE_LIST : String
    var MY_EXPENSE_LIST : String
    var MY_PROFILE_LIST : String

    var APPROVE_LEAVE_LIST : String
    var APPROVE_ADVANCE_LIST : String
    var APPROVE_EXPENSE_LIST : String
    var APPROVE_PROFILE_LIST : String

    var PUNCH_IN : String
    var GET_ATTENDANCE_TIMELIST : String

    var GET_EMP_SUBORDINATES : String
    var GET_LEAVE_TYPE : String
    var NO_OF_DAYS : String
    var APPLY_LEAVE : String


    /**
     * This holds only the method name. GET_EMPLOYEE_LEAVE below holds the same name with the full
     * relative path.
     */
    var All_LEAVE_METHOD : String
    var GET_EMPLOYEE_LEAVE :String
    var GET_SALARY_SETUP : String

    var GET_DEPENDENTS : String

    var POST_UPDATE_PROFILE  : String

    var GET_EXPIRY_DOCUMENT : String

    var GET_EXPENSE_HEAD : String
    var POST_EXPENSE : String

    var GET_OTHERS_ON_LEAVE : String
    var GET_ADVANCE_TYPE : String
    var APPLY_ADVANCE : String

    var GET_EMP_DIR : String

    var GET_OUTSTANDING_ADVANCE : String
    var GET_LEAVE_TYPE_NEW : String

    var GET_REQUEST_UNDER_PROCESS_FOR_APPROVAL : String

    var GET_LETTER_TEMPLATES : String
    var GET_REQUEST_LETTER : String
    var MY_LETTER_LIST : String
    var APPROVE_LETTER_LIST : String

    var APPROVE_LETTER_REQUEST : String

    var LEAVE_CALENDAR : String
    var LEAVE_CALENDAR_LIST : String

    var LETTER_PDF_PRINT : String
    var EMP_LV_IMAGE : String

    var get_winner_details : String
    var identity_verification : String

    var get_nomination_details : String
    var get_company_val : String

    var get_month_year : String
    var get_employee_list : String
    var apply_award : String
    var pendng_sukran_rewards : String

    /**
     * Every property above is declared without an initializer, so Kotlin requires this block to
     * assign each one. A new property added without an assignment here will not compile.
     */
    init {



        // These absolute URLs carry their own host. The relative entries that follow have no
        // scheme or host.
        GET_ACCOUNT_URL = "https://app.hrservice.example/GetServiceURL/api/v10/Account/GetUrl"
        GET_COMPANY = "api/v10/self/GetUserCompany"
        GET_LOGIN = "api/v10/self/UserLogin"
        GET_TOKEN = "api/v10/account/GetAPIToken"
        GET_USERINFO = "api/v10/self/GetUserInfo"
        SEND_MAIL = "https://app.hrservice.example/GetServiceURL/api/v10/Account/SendEmail"


        // This repeats the values assigned at the top of the block with identical strings, so the
        // result stays the same. The last assignment in the block is the one that holds.
        GET_ACCOUNT_URL = "https://app.hrservice.example/GetServiceURL/api/v10/Account/GetUrl"
        SEND_MAIL = "https://app.hrservice.example/GetServiceURL/api/v10/Account/SendEmail"

        ACCOUNT_NO_CHECK = "https://app.hrservice.example/GetServiceURL/api/v10/account/UserAccountCheck"

        URL = "URL"

        LOGO_URL = "logo_url"

        LEAVE_CUSTOMIZE = "LeaveCustomize"
        ADVANCE_CUSTOMIZE = "AdvanceCustomize"
        EXPENSE_CUSTOMIZE = "ExpenseCustomize"


        // These four repeat the same values assigned earlier in the block.
        GET_TOKEN = "api/v10/account/GetAPIToken"
        GET_LOGIN = "api/v10/self/UserLogin"
        GET_COMPANY = "api/v10/self/GetUserCompany"
        GET_USERINFO = "api/v10/self/GetUserInfo"


        DEVICE_ID_CHECK = "api/v10/account/CheckDeviceExistsOrNot"
        LOG_OUT = "api/v10/self/DeleteDeviceId"

        // GET_ATTENDANCE_TIMELIST further down is assigned this same path, so both names reach one
        // endpoint.
        GET_TODAYS_PUNCH = "api/v10/self/GetTodaysPunchDataListNEW"
        GET_REQ_UNDER_PROCESS = "api/v10/self/GetRequestUnderProcessList"
        GET_EMP_LEAVE_LIST = "api/v10/self/GetEmployeesInLeaveTodayList"

        // GET_EXPIRY_DOCUMENT is later given this same path.
        GET_EXP_DOC_LIST = "api/v10/self/GetExpiringDocumentslist"

        GET_MESSAGE_BOARD = "api/v10/self/GetMessageFromBoard"
        GET_PAYROLL_HISTORY_LIST = "api/v10/self/GetPayrollHistoryDatalist"

        PDF_METHOD = "api/v10/self/GetEmployeePaySlip"

        PUBLIC_HOLIDAY = "api/v10/self/GetHolidayList"

        GET_MY_DOCUMENT_LIST = "api/v10/self/GetEmployeeDocument"

        MY_LEAVE_LIST = "api/v10/self/GetMyLeave"
        MY_ADVANCE_LIST = "api/v10/self/GetMyAdvance"
        MY_EXPENSE_LIST = "api/v10/self/GetMyExpenseClaimList"
        MY_PROFILE_LIST = "api/v10/self/GetMyUpdateProfileList"

        APPROVE_LEAVE_LIST = "api/v10/self/GetPendingLeaveToApprove"
        APPROVE_ADVANCE_LIST = "api/v10/self/GetPendingAdvanceToApprove"
        APPROVE_EXPENSE_LIST = "api/v10/self/GetPendingExpenseClaimToApprove"
        APPROVE_PROFILE_LIST = "api/v10/self/GetPendingUpdateProfileToApprove"

        PUNCH_IN = "api/v10/self/SaveEmployeeAttendance"
        GET_ATTENDANCE_TIMELIST = "api/v10/self/GetTodaysPunchDataListNEW"

        GET_EMP_SUBORDINATES = "api/v10/self/GetSubordinates"
        GET_LEAVE_TYPE = "api/v10/self/GetLeaveType"
        NO_OF_DAYS = "api/v10/self/GetNoofLeaveDays"
        APPLY_LEAVE = "api/v10/self/ApplyLeave"

        // All_LEAVE_METHOD gets only the bare method name. GET_EMPLOYEE_LEAVE on the next line
        // carries the full path to the same method.
        All_LEAVE_METHOD = "GetEmployeeLeave"
        GET_EMPLOYEE_LEAVE = "api/v10/self/GetEmployeeLeave"

        GET_SALARY_SETUP = "api/v10/self/GetSalarySetup"

        GET_DEPENDENTS = "api/v10/self/GetDependentList"

        POST_UPDATE_PROFILE =  "api/v10/self/UpdateProfile"

        GET_EXPIRY_DOCUMENT = "api/v10/self/GetExpiringDocumentslist"

        GET_EXPENSE_HEAD = "api/v10/self/GetExpenseHeadList"
        POST_EXPENSE = "api/v10/self/ExpenseClaimApplicationApply"

        GET_OTHERS_ON_LEAVE = "api/v10/self/GetEmployeeOnLeave"

        GET_ADVANCE_TYPE = "api/v10/self/GetAdvanceType"
        APPLY_ADVANCE = "api/v10/self/ApplyAdvance"

        GET_EMP_DIR = "api/v10/employee/EmployeeDirectory"

        GET_OUTSTANDING_ADVANCE = "api/v10/self/GetMyAdvanceBalance"

        // Despite the "LEAVE_TYPE_NEW" name, this points to the leave-balance method, not
        // GetLeaveType.
        GET_LEAVE_TYPE_NEW = "api/v10/self/GetMyLeaveBalance"

        GET_REQUEST_UNDER_PROCESS_FOR_APPROVAL = "api/v10/self/GetRequestUnderProcessListForApproval"

        GET_LETTER_TEMPLATES = "api/v10/self/GetLetterTemplates"

        GET_REQUEST_LETTER = "api/v10/self/RequestLetter"

        MY_LETTER_LIST = "api/v10/self/GetMyLetters"
        APPROVE_LETTER_LIST = "api/v10/self/GetPendingLettersToApprove"

        // This entry and the three that follow it begin with "/", unlike most other relative paths
        // in this object.
        APPROVE_LETTER_REQUEST = "/api/v10/self/ApproveRejectLetter"

        LEAVE_CALENDAR = "/api/v10/self/GetLeaveDateListOnly"
        LEAVE_CALENDAR_LIST = "/api/v10/self/GetLeaveListOnParticularDate"

        LETTER_PDF_PRINT = "/api/v10/self/PrintMyLetter"
        EMP_LV_IMAGE = "api/v10/self/GetEmployeeOnLeaveImage"


        // These award and nomination entries use lower-case names but follow the same
        // relative-path pattern. The exception is identity_verification, which sits under
        // "Account" rather than "self".
        get_winner_details = "api/v10/self/GetWinnerDetails"
        identity_verification = "api/v10/Account/CompanyIdentityVerification"
        get_nomination_details = "api/v10/self/GetAllNominations"
        get_company_val = "api/v10/self/GetCompanyValues"
        get_month_year = "api/v10/self/GetNominationMonthYear"
        get_employee_list = "api/v10/self/GetEmployeesToNominate"
        apply_award = "api/v10/self/ApplyNomination"
        pendng_sukran_rewards = "api/v10/self/GetPendingNominationToApprove"
    }
}

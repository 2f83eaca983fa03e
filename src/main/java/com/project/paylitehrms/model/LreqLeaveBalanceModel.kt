/*
 * Carries a leave-balance response read by Gson: a list of balance entries, plus status codes, a
 * message and an employee ID.
 */
package com.project.paylitehrms.model

import com.google.gson.annotations.SerializedName

/**
 * All fields have defaults, so keys missing from the JSON keep empty values.
 */
data class LreqLeaveBalanceModel(

    @SerializedName("MyLeaveBalances")
    var myLeaveBalances: ArrayList<LeaveBalancesdataModel> = arrayListOf(),
    @SerializedName("ReturnId")

    var ReturnId: Int = 0,
    @SerializedName("ResponseCode")

    var ResponseCode: Int = 0,
    @SerializedName("Message")

    var Message: String = "",
    @SerializedName("ErrorCode")

    var ErrorCode: Int = 0,
    @SerializedName("EmployeeID")

    var EmployeeID: String = ""


)

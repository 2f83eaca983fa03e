/*
 * Maps a leave-type list response from JSON through Gson, pairing the list with status and error
 * fields.
 */
package com.project.paylitehrms.model

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so any key missing from the JSON leaves an empty list, zero or
 * empty string.
 */
data class EmpLeaveTypeModel(

    @SerializedName("LeaveTypeList")
    var leaveTypeList: ArrayList<LeaveTypedataModel> = arrayListOf(),

    @SerializedName("ReturnId"     ) var ReturnId     : Int    = 0,
    @SerializedName("ResponseCode" ) var ResponseCode : Int    = 0,
    @SerializedName("Message"      ) var Message      : String = "",
    @SerializedName("ErrorCode"    ) var ErrorCode    : Int    = 0,
    @SerializedName("EmployeeID"   ) var EmployeeID   : String = ""
)

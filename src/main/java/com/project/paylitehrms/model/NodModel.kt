/*
 * Maps a Gson-parsed response that carries leave-day entries, status codes, a message and an
 * employee ID.
 */
package com.project.paylitehrms.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor and Gson leaves absent
 * keys at these values.
 */
data class NodModel(
    @SerializedName("NoofLeaveDaysList")
    var noofLeaveDaysList: ArrayList<NoofLeaveDaysdataModel> = arrayListOf(),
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

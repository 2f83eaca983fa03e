/*
 * Maps a subordinates list response from JSON through Gson, with the same status fields as the
 * leave-type response.
 */
package com.project.paylitehrms.model

import com.google.gson.annotations.SerializedName

/**
 * Defaults on every property keep any absent key empty or zero.
 */
data class EmpSubordinatesModel(

    @SerializedName("SubordinatesList")
    var SubordinatesList: ArrayList<SubordinatedataModel> = arrayListOf(),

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

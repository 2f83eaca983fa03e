/*
 * Holds a JSON-mapped list of winner records together with status, error and paging fields, each
 * bound to its key by @SerializedName.
 */
package com.project.paylitehrms.model

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, giving a no-argument constructor, so JSON keys absent from a
 * response keep these values.
 */
data class SukranWinnerList(
    @SerializedName("WinnerList")
    var winnerList: ArrayList<SukranWinnerdto> = ArrayList(),
    @SerializedName("ReturnId")
    var ReturnId: Int = 0,
    @SerializedName("ResponseCode")
    var ResponseCode: Int = 0,
    @SerializedName("Message")
    var Message: String = "",
    @SerializedName("ErrorCode")
    var ErrorCode: Int = 0,
    @SerializedName("EmployeeID")
    var EmployeeID: String = "",
    @SerializedName("NumberOfRecords")
    var NumberOfRecords: String = "",
    @SerializedName("TotalPageRecords")
    var TotalPageRecords: Int = 0,
    @SerializedName("TotalPageSize")
    var TotalPageSize: String = ""
)

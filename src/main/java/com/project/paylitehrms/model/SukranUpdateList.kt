/*
 * Models one JSON response that carries a list of pending nominations together with status fields
 * (return id, response code, message, error code) and paging counts, each mapped by Gson through
 * @SerializedName.
 */
package com.project.paylitehrms.model

import com.google.gson.annotations.SerializedName

/**
 * The JSON key PendingNominationList is read into approvalsukranlist, so Kotlin code must use the
 * property name. NumberOfRecords and TotalPageSize are Strings while TotalPageRecords is an Int,
 * so paging arithmetic needs a conversion first. Missing keys leave an empty list, zeros or empty
 * strings.
 */
data class SukranUpdateList(@SerializedName("PendingNominationList")
                            var approvalsukranlist:  ArrayList<SukranPendingdto> = ArrayList(),
                            @SerializedName("ReturnId")
                            var ReturnId:Int=0,
                            @SerializedName("ResponseCode")
                            var ResponseCode:Int=0,
                            @SerializedName("Message")
                            var Message:String="",
                            @SerializedName("ErrorCode")
                            var ErrorCode:Int=0,
                            @SerializedName("EmployeeID")
                            var EmployeeID:String="",
                            @SerializedName("NumberOfRecords")
                            var NumberOfRecords:String="",
                            @SerializedName("TotalPageRecords")
                            var TotalPageRecords:Int=0,
                            @SerializedName("TotalPageSize")
                            var totalPageSize:String=""
)

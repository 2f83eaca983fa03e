/*
 * Gson maps one server response into this model: two lists of MyAdvance records plus status, error
 * and paging fields. The status and paging keys are the same as in the profile response model.
 */
package com.project.paylitehrms.model

import com.google.gson.annotations.SerializedName

/**
 * Because every constructor parameter has a default, Kotlin also generates a no-argument
 * constructor, which Gson can use. A key absent from the JSON therefore leaves its default value
 * rather than null.
 */
data class Myadvancelist(
    @SerializedName("MyAdvanceList") var myadvancelist: ArrayList<MyAdvance> = ArrayList(),
    @SerializedName("PendingAdvanceList") var pendingadvancelist: ArrayList<MyAdvance> = ArrayList(),
    @SerializedName("ReturnId" )

    var ReturnId: Int =0,

    @SerializedName("ResponseCode" )
    var ResponseCode: Int =0,
    @SerializedName("Message" )
    var Message: String ="",


    @SerializedName("ErrorCode" )
    var ErrorCode: Int =0,


    @SerializedName("EmployeeID" )
    var EmployeeID: String ="",
    @SerializedName("NumberOfRecords" )
    var NumberOfRecords: String ="",
    @SerializedName("TotalPageRecords" )
    var TotalPageRecords: Int =0,
    @SerializedName("TotalPageSize" )
    var totalPageSize: String =""


)

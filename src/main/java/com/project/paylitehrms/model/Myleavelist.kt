/*
 * Holds one paged leave response that Gson maps from JSON using the SerializedName keys: the
 * employee's own leave entries and pending entries as two lists, plus status, error and paging
 * values.
 */
package com.project.paylitehrms.model

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so an instance can be built with no arguments and starts with
 * empty lists, zeros and empty strings.
 */
data class Myleavelist (

        @SerializedName("MyLeaveList")
        var myleavelist: ArrayList<Myleave> = ArrayList(),

        @SerializedName("PendingLeaveList")
        var pendingleavelist: ArrayList<Myleave> = ArrayList(),

        @SerializedName("ReturnId")
        var ReturnId: Int = 0,

        @SerializedName("ResponseCode")
        var ResponseCode: Int = 0,

        @SerializedName("Message")
        var Message: String = "",

        @SerializedName("ErrorCode")
        var ErrorCode : Int = 0,

        @SerializedName("EmployeeID")
        var  EmployeeID: String= "",


        @SerializedName("NumberOfRecords")
        var  NumberOfRecords: String= "",


        @SerializedName("TotalPageRecords")
        var  TotalPageRecords: Int= 0,
        
        @SerializedName("TotalPageSize")
        var  totalPageSize: String= ""



)

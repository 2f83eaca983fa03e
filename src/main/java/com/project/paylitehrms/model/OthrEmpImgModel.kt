/*
 * Gson target for a response holding a list of employee image entries with status and paging
 * fields. Unlike the leave-list model, NumberOfRecords and TotalPageRecords map to Int here, and
 * the class is not Parcelable.
 */
package com.project.paylitehrms.model

import com.google.gson.annotations.SerializedName

data class OthrEmpImgModel(
    @SerializedName("EmployeeImageList")
    var employeeImageList: ArrayList<EmpimgdataModel> = arrayListOf(),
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
    var numberOfRecords: Int = 0,
    @SerializedName("TotalPageRecords")
    var TotalPageRecords: Int = 0
)

/*
 * Holds one paged employee directory response, with the entries, status codes, a message and
 * paging counts kept as strings, read by Gson from the annotated keys and parcelable for passing
 * between Android components.
 */
package com.project.paylitehrms.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class EmpDirectoryModel(


    @SerializedName("EmployeeDirectories") var employeeDirectories: ArrayList<EmployeeDirData> = arrayListOf(),
    @SerializedName("ReturnId") var ReturnId: Int = 0,
    @SerializedName("ResponseCode") var ResponseCode: Int = 0,
    @SerializedName("Message") var Message: String = "",
    @SerializedName("ErrorCode") var ErrorCode: Int = 0,
    @SerializedName("EmployeeID") var EmployeeID: String = "",
    @SerializedName("NumberOfRecords") var NumberOfRecords: String = "",
    @SerializedName("TotalPageRecords") var TotalPageRecords: String = "",
    @SerializedName("TotalPageSize") var totalPageSize: String = ""

) : Parcelable

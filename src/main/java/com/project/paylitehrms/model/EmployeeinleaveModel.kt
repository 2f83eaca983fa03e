/*
 * Describes one employee's leave entry, including department and authorization status. Gson maps
 * it from JSON, and Parcelize makes it Parcelable so it can be passed in an Intent or Bundle.
 */
package com.project.paylitehrms.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * ISFINALAUTHORIZED is kept as the raw string that was sent, and each field falls back to empty
 * text when its key is absent.
 */
@Parcelize
data class EmployeeinleaveModel(
        @SerializedName("EmployeeName")
        var employeeName: String = "",
        @SerializedName("Department")
        var department: String = "",
        @SerializedName("LeaveType")
        var leaveType: String = "",
        @SerializedName("FromDate")
        var fromDate: String = "",
        @SerializedName("ToDate")
        var toDate: String = "",
        @SerializedName("ISFINALAUTHORIZED")
        var ISFINALAUTHORIZED: String = ""):Parcelable

package com.project.paylitehrms.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * Parcelable so a record can travel in an Intent or Bundle. Dates and the ISFINALAUTHORIZED flag
 * stay raw strings, and missing keys default to empty strings.
 */
@Parcelize
data class EmployeeinleaveModel(
        @SerializedName("EmployeeName")
        var EmployeeName: String = "",
        @SerializedName("Department")
        var Department: String = "",
        @SerializedName("LeaveType")
        var LeaveType: String = "",
        @SerializedName("FromDate")
        var FromDate: String = "",
        @SerializedName("ToDate")
        var ToDate: String = "",
        @SerializedName("ISFINALAUTHORIZED")
        var ISFINALAUTHORIZED: String = ""):Parcelable

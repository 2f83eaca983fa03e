/*
 * Holds one employee leave record that Gson fills from the JSON keys named in the annotations. The
 * Parcelize plugin makes it Parcelable, so it can be passed between Android components.
 */
package com.project.paylitehrms.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * Every field defaults to an empty string, so a key missing from the JSON leaves empty text rather
 * than null. Dates and the day count stay as raw strings.
 */
@Parcelize
data class EmployeeOnLeaveData(
        @SerializedName("LeaveID")
        var LeaveID : String = "",
        @SerializedName("EmployeeName")
        var employeeName: String="",
        @SerializedName("LeaveFromDate")
        var leaveFromDate: String="",
        @SerializedName("LeaveToDate")
        var  LeaveToDate: String="",
        @SerializedName("NoOfDays")
        var  noOfDays: String="",
        @SerializedName("LeaveType")
        var leaveType: String="",
        @SerializedName("EmployeeImage")
        var employeeImage: String="") : Parcelable

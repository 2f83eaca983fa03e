/*
 * Holds one leave-day count and its remark, both as strings, mapped by Gson and Parcelable for
 * passing between Android components.
 */
package com.project.paylitehrms.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class NoofLeaveDaysdataModel(

    @SerializedName("NoOfLeaveDays")
    var noOfLeaveDays: String = "",

    @SerializedName("Remark")
    var Remark: String = ""

) : Parcelable

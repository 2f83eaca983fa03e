/*
 * Pairs a subordinate's id with their name, filled by Gson and passed between Android components
 * as a Parcelable.
 */
package com.project.paylitehrms.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SubordinatedataModel(
    @SerializedName("Id")
    var Id: String = "",
    @SerializedName("EmployeeName")
    var EmployeeName: String = "",
): Parcelable

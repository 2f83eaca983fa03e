/*
 * Holds one leave-balance row from JSON: an ID, the leave type, a colour code, the entitlement,
 * taken and balance amounts, and the year.
 */
package com.project.paylitehrms.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class LeaveBalancesdataModel(

    @SerializedName("ID")
    var ID: String = "",

    @SerializedName("LeaveType")
    var leaveType: String = "",

    @SerializedName("ColorCode")
    var colorCode: String = "",

    @SerializedName("Entitlement")
    var Entitlement: String = "",

    @SerializedName("Taken")
    var Taken: String = "",

    @SerializedName("Balance")
    var balance: String = "",

    @SerializedName("Year")
    var Year: String = ""

    ):Parcelable

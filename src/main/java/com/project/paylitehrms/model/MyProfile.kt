package com.project.paylitehrms.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MyProfile(

    @SerializedName("ID") var ID: String? = "",
    @SerializedName("ApplicationDate") val ApplicationDate: String = "",
    @SerializedName("EmployeeCode") val EmployeeCode: String = "",
    @SerializedName("EmployeeName") val EmployeeName: String = "",
    @SerializedName("Department") val Department: String = "",
    @SerializedName("Gender") val Gender: String = "",
    @SerializedName("Remark") val Remark: String = "",
    @SerializedName("Images") val Images: String = "",
    @SerializedName("Id") val Id: String = "",
    @SerializedName("L1Senior") val L1Senior: String = "",
    @SerializedName("L2Senior") val L2Senior: String = "",
    @SerializedName("L3Senior") val L3Senior: String = "",
    @SerializedName("L4Senior") val L4Senior: String = "",
    @SerializedName("ProfileStatusCode") val ProfileStatusCode: String = "",
    @SerializedName("ReportedToStatus") val ReportedToStatus: String = "",
    @SerializedName("ApprovalAuthorityStatus") val ApprovalAuthorityStatus: String = "",
    @SerializedName("HRStatus") val HRStatus: String = "",
    @SerializedName("FinalAuthorityStatus") val FinalAuthorityStatus: String = ""


) : Parcelable

/*
 * Holds one employee profile record, with each property filled by Gson from the JSON key named in
 * its SerializedName annotation. The record is Parcelable, so it can be passed between screens in
 * an Intent or Bundle. Every constructor parameter has an empty-string default.
 */
package com.project.paylitehrms.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the parcel reading and writing from the primary constructor's properties.
 * The "ID" and "Id" keys stay two separate fields, and ID is the only nullable, mutable one.
 */
@Parcelize
data class MyProfile(

    @SerializedName("ID") var ID: String? = "",
    @SerializedName("ApplicationDate") val applicationDate: String = "",
    @SerializedName("EmployeeCode") val EmployeeCode: String = "",
    @SerializedName("EmployeeName") val employeeName: String = "",
    @SerializedName("Department") val Department: String = "",
    @SerializedName("Gender") val Gender: String = "",
    @SerializedName("Remark") val remark: String = "",
    @SerializedName("Images") val images: String = "",
    @SerializedName("Id") val id: String = "",
    @SerializedName("L1Senior") val l1Senior: String = "",
    @SerializedName("L2Senior") val l2Senior: String = "",
    @SerializedName("L3Senior") val l3Senior: String = "",
    @SerializedName("L4Senior") val l4Senior: String = "",
    @SerializedName("ProfileStatusCode") val ProfileStatusCode: String = "",
    @SerializedName("ReportedToStatus") val reportedToStatus: String = "",
    @SerializedName("ApprovalAuthorityStatus") val approvalAuthorityStatus: String = "",
    @SerializedName("HRStatus") val hrStatus: String = "",
    @SerializedName("FinalAuthorityStatus") val finalAuthorityStatus: String = ""


) : Parcelable

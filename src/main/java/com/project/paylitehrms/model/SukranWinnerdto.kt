package com.project.paylitehrms.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code from the constructor properties, so each field added
 * here is carried when the object is passed in a Bundle. Every field is a String, so
 * numeric-looking values like WinningYear and WinningValue arrive as text.
 */
@Parcelize
data class SukranWinnerdto(
    @SerializedName("WinnerID")
    var WinnerID: String = "",
    @SerializedName("WinnerCode")
    var WinnerCode: String = "",
    @SerializedName("WinnerName")
    var WinnerName: String = "",
    @SerializedName("WinnerBranch")
    var WinnerBranch: String = "",
    @SerializedName("WinnerDepartment")
    var WinnerDepartment: String = "",
    @SerializedName("WinnerDesignation")
    var WinnerDesignation: String = "",
    @SerializedName("WinnerImage")
    var WinnerImage: String = "",
    @SerializedName("WinningMonth")
    var WinningMonth: String = "",
    @SerializedName("WinningYear")
    var WinningYear: String = "",
    @SerializedName("WinningValue")
    var WinningValue: String = "",
    @SerializedName("WinningTitle")
    var WinningTitle: String = ""
) : Parcelable

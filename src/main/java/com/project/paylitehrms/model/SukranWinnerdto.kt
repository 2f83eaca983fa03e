/*
 * Describes one winner record read from JSON: identity, branch, department, designation, image,
 * and the month, year, value and title of the win, all held as strings.
 */
package com.project.paylitehrms.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class SukranWinnerdto(
    @SerializedName("WinnerID")
    var WinnerID: String = "",
    @SerializedName("WinnerCode")
    var winnerCode: String = "",
    @SerializedName("WinnerName")
    var winnerName: String = "",
    @SerializedName("WinnerBranch")
    var winnerBranch: String = "",
    @SerializedName("WinnerDepartment")
    var winnerDepartment: String = "",
    @SerializedName("WinnerDesignation")
    var winnerDesignation: String = "",
    @SerializedName("WinnerImage")
    var winnerImage: String = "",
    @SerializedName("WinningMonth")
    var WinningMonth: String = "",
    @SerializedName("WinningYear")
    var WinningYear: String = "",
    @SerializedName("WinningValue")
    var winningValue: String = "",
    @SerializedName("WinningTitle")
    var winningTitle: String = ""
) : Parcelable

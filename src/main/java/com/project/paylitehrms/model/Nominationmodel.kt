/*
 * Describes one employee nomination record. Gson maps it from JSON keys, and it is Parcelable so
 * it can travel inside Android Bundles or Intents. Every field is a String that defaults to empty,
 * including the serial number, year and month.
 */
package com.project.paylitehrms.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class Nominationmodel(
    @SerializedName("NominationID")
    var NominationID: String = "",
    @SerializedName("NominationMessage")
    var nominationMessage: String = "",
    @SerializedName("ApplicationDate")
    var ApplicationDate: String = "",
    @SerializedName("SerialNo")
    var SerialNo: String = "",
    @SerializedName("NominationYear")
    var NominationYear: String = "",
    @SerializedName("NominationMonth")
    var NominationMonth: String = "",
    @SerializedName("NominatingEmployee")
    var NominatingEmployee: String = "",
    @SerializedName("NominatingEmployeeBranch")
    var NominatingEmployeeBranch: String = "",
    @SerializedName("NominatedEmployee")
    var NominatedEmployee: String = "",
    @SerializedName("NominatedEmployeeBranch")
    var NominatedEmployeeBranch: String = "",
    @SerializedName("CompanyValue")
    var CompanyValue: String = "",
    @SerializedName("ReasonForNomination")
    var ReasonForNomination: String = ""
) : Parcelable

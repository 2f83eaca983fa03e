/*
 * Holds one outstanding-advance record that Gson maps from the JSON keys in SerializedName, with
 * the balance, total taken and paid amounts all kept as Strings rather than numbers. Parcelable
 * support writes the nine strings in declaration order, and the Parcel constructor reads them back
 * in that same order, so the two lists must stay aligned whenever a field changes. Every field
 * defaults to an empty string.
 */
package com.project.paylitehrms.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AdvanceOutsatandingModel(
    @SerializedName("AdvanceId")
    var advanceId : String = "",
    @SerializedName("AdvanceType")
    var advanceType : String = "",
    @SerializedName("AdvanceBalance")
    var advanceBalance : String = "",
    @SerializedName("AdvanceTotalTaken")
    var advanceTotalTaken : String = "",
    @SerializedName("AdvancePaid")
    var advancePaid : String = "",
    @SerializedName("ColorCode")
    var colorCode : String = "",
    @SerializedName("EmployeeId")
    var employeeId : String = "",
    @SerializedName("CompanyId")
    var companyId : String = "",
    @SerializedName("CurrencySymbol")
    var currencySymbol : String = ""

): Parcelable{
    /**
     * The read order mirrors writeToParcel, and the values are read positionally, so swapping two
     * writes would silently put, for example, the advance type into the advanceId slot.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(advanceId)
        parcel.writeString(advanceType)
        parcel.writeString(advanceBalance)
        parcel.writeString(advanceTotalTaken)
        parcel.writeString(advancePaid)
        parcel.writeString(colorCode)
        parcel.writeString(employeeId)
        parcel.writeString(companyId)
        parcel.writeString(currencySymbol)
    }
    override fun toString(): String {
        return "AdvanceOutsatandingModel(AdvanceId=$advanceId, AdvanceType=$advanceType, AdvanceBalance=$advanceBalance, AdvanceTotalTaken=$advanceTotalTaken, AdvancePaid=$advancePaid, ColorCode=$colorCode, EmployeeId=$employeeId, CompanyId=${companyId}, CurrencySymbol=${currencySymbol})"
    }

    /**
     * Exposed as the static CREATOR field that the framework looks up; newArray returns an array
     * of nulls of the requested size for the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<AdvanceOutsatandingModel> {
        override fun createFromParcel(parcel: Parcel): AdvanceOutsatandingModel {
            return AdvanceOutsatandingModel(parcel)
        }

        override fun newArray(size: Int): Array<AdvanceOutsatandingModel?> {
            return arrayOfNulls(size)
        }
    }
}

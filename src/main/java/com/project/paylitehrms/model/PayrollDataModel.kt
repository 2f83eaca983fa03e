/*
 * Holds one payroll entry (year, month, gross salary, currency) as strings, with Gson mapping each
 * to its JSON key. Parceling writes the four strings in a fixed order, and CREATOR reads them back
 * in that same order.
 */
package com.project.paylitehrms.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PayrollDataModel(
    @SerializedName("Year")
    var year: String = "",

    @SerializedName("Month")
    var month: String = "",

    @SerializedName("GrossSalary")
    var grossSalary: String = "",

    @SerializedName("Currency")
    var currency: String = ""
) : Parcelable {

    /**
     * This field order is the parcel layout; createFromParcel must read the strings in exactly
     * this sequence or values land in the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(year)
        parcel.writeString(month)
        parcel.writeString(grossSalary)
        parcel.writeString(currency)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PayrollDataModel> {
        override fun createFromParcel(parcel: Parcel): PayrollDataModel {
            return PayrollDataModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PayrollDataModel?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Carries one deduction entry, a Basic_ID and a DeductionNameAndAmount string, which Gson parses
 * from JSON and Android passes as a Parcelable. CREATOR rebuilds an instance through the Parcel
 * constructor, which reads the strings that writeToParcel wrote.
 */
package com.project.paylitehrms.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SalaryDeductionsData(

    @SerializedName("Basic_ID")
    @Expose
    var Basic_ID: String="",
    @SerializedName("DeductionNameAndAmount")
    @Expose
    var DeductionNameAndAmount: String=""
):Parcelable {
    /**
     * Reads Basic_ID then DeductionNameAndAmount, the same order writeToParcel uses. Swapping
     * either side silently exchanges the two values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().toString(),
        parcel.readString().toString()) {
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Basic_ID)
        parcel.writeString(DeductionNameAndAmount)
    }
    /**
     * The companion must be named CREATOR so that Android can find it when it unparcels this
     * class.
     */
    companion object CREATOR : Parcelable.Creator<SalaryDeductionsData> {
        override fun createFromParcel(parcel: Parcel): SalaryDeductionsData {
            return SalaryDeductionsData(parcel)
        }

        override fun newArray(size: Int): Array<SalaryDeductionsData?> {
            return arrayOfNulls(size)
        }
    }

}

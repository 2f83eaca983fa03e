/*
 * Holds one advance type record that Gson fills from JSON. As a Parcelable it can be passed
 * between Android components, writing and reading its three strings in a fixed order.
 */
package com.project.paylitehrms.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AdvanceTypedataModel(

    @SerializedName("ID")
    var ID: String = "",

    @SerializedName("AdvanceType")
    var advanceType: String = "",

    @SerializedName("ColorCode")
    var ColorCode: String = ""

) : Parcelable {
    /**
     * Reads the three strings in the order writeToParcel writes them, ID, then advanceType, then
     * ColorCode; a null string read back throws at the !! assertion.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ID)
        parcel.writeString(advanceType)
        parcel.writeString(ColorCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdvanceTypedataModel> {
        override fun createFromParcel(parcel: Parcel): AdvanceTypedataModel {
            return AdvanceTypedataModel(parcel)
        }

        override fun newArray(size: Int): Array<AdvanceTypedataModel?> {
            return arrayOfNulls(size)
        }
    }
}

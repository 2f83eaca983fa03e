/*
 * Carries an account response that Gson fills from the JSON keys given in SerializedName, and lets
 * it be passed between Android components as a Parcelable. writeToParcel writes the Int code
 * followed by seven strings, and the Parcel constructor reads them back in exactly that order, so
 * any field added, removed or moved must change in both places.
 */
package com.project.paylitehrms.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Accountmodel(

    @SerializedName("MessageCode")
    var messageCode: Int = 0,

    @SerializedName("MessageText")
    var messageText: String = "",

    @SerializedName("Url")
    var url: String = "",

    @SerializedName("APIUrl")
    var APIUrl: String = "",

    @SerializedName("Logo")
    var logo: String = "",
    @SerializedName("LeaveCustomize")
    var leaveCustomize: String = "",
    @SerializedName("AdvanceCustomize")
    var advanceCustomize: String = "",
    @SerializedName("ExpenseCustomize")
    var expenseCustomize: String = ""
) : Parcelable {
    /**
     * Called through CREATOR when unparcelling; each readString result is asserted non-null with
     * !! to fit the non-null String fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(messageCode)
        parcel.writeString(messageText)
        parcel.writeString(url)
        parcel.writeString(APIUrl)
        parcel.writeString(logo)
        parcel.writeString(leaveCustomize)
        parcel.writeString(advanceCustomize)
        parcel.writeString(expenseCustomize)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "Accountmodel(MessageCode=$messageCode, MessageText='$messageText', Url='$url', APIUrl='$APIUrl', Logo='$logo', LeaveCustomize='$leaveCustomize', AdvanceCustomize='$advanceCustomize', ExpenseCustomize='$expenseCustomize')"
    }

    /**
     * Android finds this companion through the static field name CREATOR when rebuilding instances
     * from a Parcel, so the name must stay.
     */
    companion object CREATOR : Parcelable.Creator<Accountmodel> {
        override fun createFromParcel(parcel: Parcel): Accountmodel {
            return Accountmodel(parcel)
        }

        override fun newArray(size: Int): Array<Accountmodel?> {
            return arrayOfNulls(size)
        }
    }
}

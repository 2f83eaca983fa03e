/*
 * Gson-mapped record of a payslip file location with a message code and text. It is Parcelable:
 * the three strings are written in declaration order and read back in that same order.
 */
package com.project.paylitehrms.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PaySlipDataModel(
    @SerializedName("FileLocation")
    var fileLocation: String = "",
    @SerializedName("MessageCode")
    var MessageCode: String = "",
    @SerializedName("MessageText")
    var MessageText: String = ""
) : Parcelable {
    /**
     * The !! calls throw if a slot holds null. Since every property is a non-null String, a parcel
     * produced by writeToParcel never triggers this.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fileLocation)
        parcel.writeString(MessageCode)
        parcel.writeString(MessageText)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PaySlipDataModel> {
        override fun createFromParcel(parcel: Parcel): PaySlipDataModel {
            return PaySlipDataModel(parcel)
        }

        override fun newArray(size: Int): Array<PaySlipDataModel?> {
            return arrayOfNulls(size)
        }
    }
}

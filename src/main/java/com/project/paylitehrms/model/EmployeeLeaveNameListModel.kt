/*
 * Carries a file location plus a message code and text, mapped from JSON by Gson, and can be
 * passed as a Parcelable or Serializable. The three strings are written to the parcel and restored
 * in the same order.
 */
package com.project.paylitehrms.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class EmployeeLeaveNameListModel (
    @SerializedName("FileLocation")
    var fileLocation: String = "",

    @SerializedName("MessageCode")
    var MessageCode: String = "",

    @SerializedName("MessageText")
    var MessageText: String = ""

) : Parcelable, Serializable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeString(fileLocation)
        parcel.writeString(MessageCode)
        parcel.writeString(MessageText)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EmployeeLeaveNameListModel> {
        /**
         * Reads the three strings in the order writeToParcel wrote them, and !! throws if any slot
         * holds null.
         */
        override fun createFromParcel(parcel: Parcel): EmployeeLeaveNameListModel {
            return EmployeeLeaveNameListModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<EmployeeLeaveNameListModel?> {
            return arrayOfNulls(size)
        }
    }
}

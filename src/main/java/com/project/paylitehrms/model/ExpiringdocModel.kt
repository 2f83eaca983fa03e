/*
 * Holds one employee document record, mapped from JSON by Gson using the serialized names, and
 * passes it between Android components through a Parcel. writeToParcel writes the seven strings in
 * constructor order, and the Parcel constructor reads them back in that same order, so both must
 * change together.
 */
package com.project.paylitehrms.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ExpiringdocModel(
    @SerializedName("EmployeeId") var EmployeeId: String = "",
    @SerializedName("EmployeeName") var EmployeeName: String = "",
    @SerializedName("DocumentId") var DocumentId: String = "",
    @SerializedName("DocumentName") var documentName: String = "",
    @SerializedName("DateOfExpiry") var dateOfExpiry: String = "",
    @SerializedName("DateOfIssue") var DateOfIssue: String = "",
    @SerializedName("Status") var status: String = ""


) : Parcelable {
    /**
     * Each read throws NullPointerException if the parcel holds a null string at that position.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(EmployeeId)
        parcel.writeString(EmployeeName)
        parcel.writeString(DocumentId)
        parcel.writeString(documentName)
        parcel.writeString(dateOfExpiry)
        parcel.writeString(DateOfIssue)
        parcel.writeString(status)


    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this companion by the name CREATOR to rebuild instances and arrays from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ExpiringdocModel> {
        override fun createFromParcel(parcel: Parcel): ExpiringdocModel {
            return ExpiringdocModel(parcel)
        }

        override fun newArray(size: Int): Array<ExpiringdocModel?> {
            return arrayOfNulls(size)
        }
    }
}

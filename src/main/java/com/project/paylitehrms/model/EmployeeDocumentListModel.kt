/*
 * Describes one employee document: its name, URL, issue and expiry dates, a serial number and an
 * integer expiry status. Gson maps the JSON keys onto these fields. The object can be passed
 * either as a Parcelable or through Java Serializable.
 */
package com.project.paylitehrms.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class EmployeeDocumentListModel (
    @SerializedName("DocumentName")
    var documentName: String = "",

    @SerializedName("DocumentURL")
    var documentURL: String = "",

    @SerializedName("DateOfIssue")
    var dateOfIssue: String = "",

    @SerializedName("DateOfExpiry")
    var dateOfExpiry: String = "",

    @SerializedName("SRLNO")
    var SRLNO: String = "",

    @SerializedName("ExpiryStatus")
    var expiryStatus: Int = 0

) : Parcelable, Serializable {

    /**
     * Five strings go first and the Int goes last, so createFromParcel must call readString five
     * times before readInt or every value shifts into the wrong field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(documentName)
        parcel.writeString(documentURL)
        parcel.writeString(dateOfIssue)
        parcel.writeString(dateOfExpiry)
        parcel.writeString(SRLNO)
        parcel.writeInt(expiryStatus)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EmployeeDocumentListModel> {
        override fun createFromParcel(parcel: Parcel): EmployeeDocumentListModel {
            return EmployeeDocumentListModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        /**
         * Supplies a null-filled array of the requested size for the Parcelable framework to fill.
         */
        override fun newArray(size: Int): Array<EmployeeDocumentListModel?> {
            return arrayOfNulls(size)
        }
    }

}

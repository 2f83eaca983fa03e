package com.project.paylitehrms.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class EmployeeDocumentListModel (
    @SerializedName("DocumentName")
    var DocumentName: String = "",

    @SerializedName("DocumentURL")
    var DocumentURL: String = "",

    @SerializedName("DateOfIssue")
    var DateOfIssue: String = "",

    @SerializedName("DateOfExpiry")
    var DateOfExpiry: String = "",

    @SerializedName("SRLNO")
    var SRLNO: String = "",

    @SerializedName("ExpiryStatus")
    var ExpiryStatus: Int = 0

) : Parcelable, Serializable {

    /**
     * Serializable is implemented too, so field changes affect both the parcel layout and Java
     * serialization.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(DocumentName)
        parcel.writeString(DocumentURL)
        parcel.writeString(DateOfIssue)
        parcel.writeString(DateOfExpiry)
        parcel.writeString(SRLNO)
        // Written last as an Int, so the reader must call readInt here, not readString.
        parcel.writeInt(ExpiryStatus)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EmployeeDocumentListModel> {
        override fun createFromParcel(parcel: Parcel): EmployeeDocumentListModel {
            // Reads five strings, then one Int, matching the write order exactly; a null string
            // written earlier makes its !! fail.
            return EmployeeDocumentListModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<EmployeeDocumentListModel?> {
            return arrayOfNulls(size)
        }
    }

}

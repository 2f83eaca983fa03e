package com.project.paylitehrms.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class EmployeeDirData (
    @SerializedName("ID")
    var ID: String = "",

    @SerializedName("Name")
    var Name: String = "",

    @SerializedName("Code")
    var Code: String = "",

    @SerializedName("Email")
    var Email: String = "",

    @SerializedName("ContactNumber")
    var ContactNumber: String = "",

    @SerializedName("Image")
    var Image: String = "",

    @SerializedName("Department")
    var Department: String = "",

    @SerializedName("Designation")
    var Designation: String = "",

    @SerializedName("IsActive")
    var IsActive: String = "",

    @SerializedName("CompanyID")
    var CompanyID: String = ""

) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        // The write order ID through CompanyID is the read order createFromParcel depends on.
        parcel.writeString(ID)
        parcel.writeString(Name)
        parcel.writeString(Code)
        parcel.writeString(Email)
        parcel.writeString(ContactNumber)
        parcel.writeString(Image)
        parcel.writeString(Department)
        parcel.writeString(Designation)
        parcel.writeString(IsActive)
        parcel.writeString(CompanyID)

    }

    override fun describeContents(): Int {
        // Zero because the parcel holds only strings and no file descriptors.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EmployeeDirData> {
        override fun createFromParcel(parcel: Parcel): EmployeeDirData {
            // Arguments are read in the same order writeToParcel writes them; reordering either
            // side shifts every value into the wrong field. A null field written to the parcel
            // would make its !! read throw here.
            return EmployeeDirData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<EmployeeDirData?> {
            return arrayOfNulls(size)
        }
    }

}

/*
 * Holds one employee directory entry. Gson fills the ten String fields from the JSON keys named in
 * @SerializedName, and each field defaults to an empty string. The Parcelable methods write the
 * same fields to a Parcel so that CREATOR can rebuild an equal instance.
 */
package com.project.paylitehrms.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class EmployeeDirData (
    @SerializedName("ID")
    var ID: String = "",

    @SerializedName("Name")
    var name: String = "",

    @SerializedName("Code")
    var Code: String = "",

    @SerializedName("Email")
    var email: String = "",

    @SerializedName("ContactNumber")
    var contactNumber: String = "",

    @SerializedName("Image")
    var image: String = "",

    @SerializedName("Department")
    var Department: String = "",

    @SerializedName("Designation")
    var designation: String = "",

    @SerializedName("IsActive")
    var IsActive: String = "",

    @SerializedName("CompanyID")
    var CompanyID: String = ""

) : Parcelable {

    /**
     * Writes the fields in constructor order, and createFromParcel reads them back by position, so
     * adding, removing or reordering a field here needs the same change there.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeString(ID)
        parcel.writeString(name)
        parcel.writeString(Code)
        parcel.writeString(email)
        parcel.writeString(contactNumber)
        parcel.writeString(image)
        parcel.writeString(Department)
        parcel.writeString(designation)
        parcel.writeString(IsActive)
        parcel.writeString(CompanyID)

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that the Parcelable
     * contract looks up.
     */
    companion object CREATOR : Parcelable.Creator<EmployeeDirData> {
        override fun createFromParcel(parcel: Parcel): EmployeeDirData {
            // Each readString call fills the next constructor parameter, and !! throws if the
            // parcel holds a null string in that slot.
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

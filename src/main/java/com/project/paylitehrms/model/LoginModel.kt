/*
 * Holds one user's login response and profile, mapped from the JSON keys named in @SerializedName,
 * and makes it Parcelable so the whole object can be packed into a Parcel and rebuilt from it.
 * writeToParcel writes all 28 properties (4 ints and 24 strings) in constructor order. CREATOR's
 * createFromParcel reads them back by position straight into the constructor. Because nothing in
 * the Parcel names a field, the write order and the read order must stay identical in both
 * position and type.
 */
package com.project.paylitehrms.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default of 0 or an empty string, so Kotlin also generates a no-argument
 * constructor, and a missing value never leaves a property null.
 */
data class LoginModel(
    @SerializedName("UserType")
    var  UserType: Int=0,
    @SerializedName("UserImage")
    var  userImage: String="",

    @SerializedName("EmployeeID")
    var  employeeID: String="",
    @SerializedName("EmployeeCode")
    var  employeeCode: String="",
    @SerializedName("EmployeeName")
    var  employeeName: String="",
    @SerializedName("DateOfJoin")
    var  dateOfJoin: String="",
    @SerializedName("Department")
    var  department: String="",
    @SerializedName("Designation")
    var  designation: String="",
    @SerializedName("User_AccessFrom")
    var  User_AccessFrom: String="",
    @SerializedName("User_AccessTo")
    var  User_AccessTo: String="",

    @SerializedName("Grade")
    var  grade: String="",
    @SerializedName("Branch")
    var  branch: String="",
    @SerializedName("Sponsor")
    var  sponsor: String="",
    @SerializedName("EmploymentType")
    var  employmentType: String="",
    @SerializedName("SalaryCycle")
    var  SalaryCycle: String="",
    @SerializedName("ReportedToId")
    var  ReportedToId: String="",
    @SerializedName("ReportedToName")
    var  reportedToName: String="",
    @SerializedName("ContactNumber")
    var  contactNumber: String="",
    @SerializedName("EmergencyContactNumber")
    var  emergencyContactNumber: String="",
    @SerializedName("FullAddress")
    var  fullAddress: String="",
    @SerializedName("EmailId")
    var  emailId: String="",
    @SerializedName("DateOfBirth")
    var  dateOfBirth: String="",
    @SerializedName("Gender")
    var  gender: String="",
    @SerializedName("Nationality")
    var  nationality: String="",
    @SerializedName("ReturnId")
    var  ReturnId: Int=0,
    @SerializedName("ResponseCode")
    var ResponseCode: Int =0,
    @SerializedName("Message")
    var Message:String="",
    @SerializedName("ErrorCode")
    var ErrorCode: Int =0,
    ):Parcelable {
    // Returns 0 because none of the written values is a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    // The order here is the Parcel layout: ints sit at positions 1, 25, 26 and 28 and strings
    // everywhere else, so a new field must go in at the same position here and in
    // createFromParcel. The flags argument is not used.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(UserType)
        parcel.writeString(userImage)
        parcel.writeString(employeeID)
        parcel.writeString(employeeCode)
        parcel.writeString(employeeName)
        parcel.writeString(dateOfJoin)
        parcel.writeString(department)
        parcel.writeString(designation)
        parcel.writeString(User_AccessFrom)
        parcel.writeString(User_AccessTo)
        parcel.writeString(grade)
        parcel.writeString(branch)
        parcel.writeString(sponsor)
        parcel.writeString(employmentType)
        parcel.writeString(SalaryCycle)
        parcel.writeString(ReportedToId)
        parcel.writeString(reportedToName)
        parcel.writeString(contactNumber)
        parcel.writeString(emergencyContactNumber)
        parcel.writeString(fullAddress)
        parcel.writeString(emailId)
        parcel.writeString(dateOfBirth)
        parcel.writeString(gender)
        parcel.writeString(nationality)
        parcel.writeInt(ReturnId)
        parcel.writeInt(ResponseCode)
        parcel.writeString(Message)
        parcel.writeInt(ErrorCode)
    }

    // As a companion object named CREATOR it becomes the static CREATOR field that Android looks
    // up to rebuild a LoginModel.
    companion object CREATOR : Parcelable.Creator<LoginModel> {
        // Reads the fields in the same order writeToParcel wrote them
        override fun createFromParcel(parcel: Parcel): LoginModel {
            // Each readString()!! throws if its slot holds null. That never happens while the
            // layout matches, because writeToParcel only writes these non-null String properties.
            return LoginModel(
                parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                parcel.readInt(), parcel.readInt(), parcel.readString()!!, parcel.readInt()
            )
        }

        /**
         * Returns an array of the requested size with every entry null.
         */
        override fun newArray(size: Int): Array<LoginModel?> {
            return arrayOfNulls(size)
        }
    }
}

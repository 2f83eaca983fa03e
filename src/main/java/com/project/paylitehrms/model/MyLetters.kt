package com.project.paylitehrms.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MyLetters(
    @SerializedName("RequestDate") var RequestDate: String? = "",
    @SerializedName("ApplicationId") val ApplicationId: String = "",
    @SerializedName("ApplicationDate") val ApplicationDate: String = "",
    @SerializedName("ApplicantCode") val ApplicantCode: String = "",
    @SerializedName("ApplicantName") val ApplicantName: String = "",
    @SerializedName("Department") val Department: String = "",
    @SerializedName("Designation") val Designation: String = "",
    @SerializedName("LetterTemplateId") val LetterTemplateId: String = "",
    @SerializedName("LetterTemplatename") val LetterTemplatename: String = "",
    @SerializedName("Comment") val Comment: String = "",
    @SerializedName("LetterStatusCode") val LetterStatusCode: String = "",
    @SerializedName("ReportedToStatus") val ReportedToStatus: String = "",
    @SerializedName("ApprovalAuthorityStatus") val ApprovalAuthorityStatus: String = "",
    @SerializedName("HRStatus") val HRStatus: String = "",
    @SerializedName("FinalAuthorityStatus") val FinalAuthorityStatus: String = "",
    @SerializedName("EmployeeId") val EmployeeId: String = "",
    @SerializedName("EmployeeCode") val EmployeeCode: String = "",
    @SerializedName("EmployeeName") val EmployeeName: String = "",
    @SerializedName("LetterType") val LetterType: String = "",
    @SerializedName("ControlNumber") val ControlNumber: String = "",
    @SerializedName("EmployeeDepartment") val EmployeeDepartment: String = "",
    @SerializedName("EmployeDesignation") val EmployeDesignation: String = "",
    @SerializedName("L1Senior") val L1Senior: String = "",
    @SerializedName("L2Senior") val L2Senior: String = "",
    @SerializedName("L3Senior") val L3Senior: String = "",
    @SerializedName("L4Senior") val L4Senior: String = "",
    @SerializedName("LetterTemplateName") val LetterTemplateName: String = "",
    @SerializedName("StatusCode") val StatusCode: String = "",
) : Parcelable {
	// Reads the 28 strings in exactly the order writeToParcel writes them, so adding, removing or
	// reordering a field must change both places together. Only RequestDate may come back null.
	// Every other read uses !!, so a null written for any other field would throw here.
	constructor(parcel: Parcel) : this(
		parcel.readString(),
		parcel.readString()!!,
		parcel.readString()!!,
		parcel.readString()!!,
		parcel.readString()!!,
		parcel.readString()!!,
		parcel.readString()!!,
		parcel.readString()!!,
		parcel.readString()!!,
		parcel.readString()!!,
		parcel.readString()!!,
		parcel.readString()!!,
		parcel.readString()!!,
		parcel.readString()!!,
		parcel.readString()!!,
		parcel.readString()!!,
		parcel.readString()!!,
		parcel.readString()!!,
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
	) {
	}

	// The write order is the wire format that the Parcel constructor depends on. A String field is
	// written with writeString, so each field takes one read on the other side.
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(RequestDate)
		parcel.writeString(ApplicationId)
		parcel.writeString(ApplicationDate)
		parcel.writeString(ApplicantCode)
		parcel.writeString(ApplicantName)
		parcel.writeString(Department)
		parcel.writeString(Designation)
		parcel.writeString(LetterTemplateId)
		parcel.writeString(LetterTemplatename)
		parcel.writeString(Comment)
		parcel.writeString(LetterStatusCode)
		parcel.writeString(ReportedToStatus)
		parcel.writeString(ApprovalAuthorityStatus)
		parcel.writeString(HRStatus)
		parcel.writeString(FinalAuthorityStatus)
		parcel.writeString(EmployeeId)
		parcel.writeString(EmployeeCode)
		parcel.writeString(EmployeeName)
		parcel.writeString(LetterType)
		parcel.writeString(ControlNumber)
		parcel.writeString(EmployeeDepartment)
		parcel.writeString(EmployeDesignation)
		parcel.writeString(L1Senior)
		parcel.writeString(L2Senior)
		parcel.writeString(L3Senior)
		parcel.writeString(L4Senior)
		parcel.writeString(LetterTemplateName)
		parcel.writeString(StatusCode)
	}

	// Returns 0 because no field holds a file descriptor.
	override fun describeContents(): Int {
		return 0
	}

	// The companion object is named CREATOR, so Android finds it through the static CREATOR field
	// that Parcelable requires.
	companion object CREATOR : Parcelable.Creator<MyLetters> {
		override fun createFromParcel(parcel: Parcel): MyLetters {
			return MyLetters(parcel)
		}

		/**
		 * Returns an array of nulls of the requested size, which the framework fills in when it
		 * unparcels arrays.
		 */
		override fun newArray(size: Int): Array<MyLetters?> {
			return arrayOfNulls(size)
		}
	}
}

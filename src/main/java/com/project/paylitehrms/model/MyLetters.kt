/*
 * Holds one letter request record, filled by Gson from JSON keys named in each SerializedName
 * annotation, and lets Android pass it between components as a Parcelable. The Parcel constructor
 * rebuilds the record by reading back the same 28 strings that writeToParcel writes, in the same
 * order. The two sides share no keys, only position, so the order must match on both.
 */
package com.project.paylitehrms.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Each constructor parameter is also a property, and every one has a default, so an empty JSON
 * object still builds a record. LetterTemplatename and LetterTemplateName come from two separate
 * JSON keys that differ only in case, and each has its own Parcel slot.
 */
data class MyLetters(
    @SerializedName("RequestDate") var RequestDate: String? = "",
    @SerializedName("ApplicationId") val applicationId: String = "",
    @SerializedName("ApplicationDate") val applicationDate: String = "",
    @SerializedName("ApplicantCode") val ApplicantCode: String = "",
    @SerializedName("ApplicantName") val ApplicantName: String = "",
    @SerializedName("Department") val Department: String = "",
    @SerializedName("Designation") val Designation: String = "",
    @SerializedName("LetterTemplateId") val letterTemplateId: String = "",
    @SerializedName("LetterTemplatename") val letterTemplatename: String = "",
    @SerializedName("Comment") val comment: String = "",
    @SerializedName("LetterStatusCode") val LetterStatusCode: String = "",
    @SerializedName("ReportedToStatus") val reportedToStatus: String = "",
    @SerializedName("ApprovalAuthorityStatus") val approvalAuthorityStatus: String = "",
    @SerializedName("HRStatus") val hrStatus: String = "",
    @SerializedName("FinalAuthorityStatus") val finalAuthorityStatus: String = "",
    @SerializedName("EmployeeId") val employeeId: String = "",
    @SerializedName("EmployeeCode") val EmployeeCode: String = "",
    @SerializedName("EmployeeName") val EmployeeName: String = "",
    @SerializedName("LetterType") val letterType: String = "",
    @SerializedName("ControlNumber") val ControlNumber: String = "",
    @SerializedName("EmployeeDepartment") val EmployeeDepartment: String = "",
    @SerializedName("EmployeDesignation") val EmployeDesignation: String = "",
    @SerializedName("L1Senior") val l1Senior: String = "",
    @SerializedName("L2Senior") val l2Senior: String = "",
    @SerializedName("L3Senior") val l3Senior: String = "",
    @SerializedName("L4Senior") val l4Senior: String = "",
    @SerializedName("LetterTemplateName") val letterTemplateName: String = "",
    @SerializedName("StatusCode") val StatusCode: String = "",
) : Parcelable {
	// Reads values by position. The first string goes to RequestDate and the 28th to StatusCode.
	// Only RequestDate may come back null. Every later read uses !!, so a null in any of those
	// slots throws when the record is unparceled.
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

	// Writes the fields in constructor order, so the stream matches the Parcel constructor read
	// for read. A new field must be written here and read there at the same position. Otherwise
	// every later value shifts into the wrong property.
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(RequestDate)
		parcel.writeString(applicationId)
		parcel.writeString(applicationDate)
		parcel.writeString(ApplicantCode)
		parcel.writeString(ApplicantName)
		parcel.writeString(Department)
		parcel.writeString(Designation)
		parcel.writeString(letterTemplateId)
		parcel.writeString(letterTemplatename)
		parcel.writeString(comment)
		parcel.writeString(LetterStatusCode)
		parcel.writeString(reportedToStatus)
		parcel.writeString(approvalAuthorityStatus)
		parcel.writeString(hrStatus)
		parcel.writeString(finalAuthorityStatus)
		parcel.writeString(employeeId)
		parcel.writeString(EmployeeCode)
		parcel.writeString(EmployeeName)
		parcel.writeString(letterType)
		parcel.writeString(ControlNumber)
		parcel.writeString(EmployeeDepartment)
		parcel.writeString(EmployeDesignation)
		parcel.writeString(l1Senior)
		parcel.writeString(l2Senior)
		parcel.writeString(l3Senior)
		parcel.writeString(l4Senior)
		parcel.writeString(letterTemplateName)
		parcel.writeString(StatusCode)
	}

	// Returns 0 because the record holds only strings and no file descriptors.
	override fun describeContents(): Int {
		return 0
	}

	// The companion object is named CREATOR because Android looks up a static field with that name
	// to unparcel a Parcelable.
	companion object CREATOR : Parcelable.Creator<MyLetters> {
		/**
		 * Hands the parcel to the secondary constructor, which reads all 28 strings.
		 */
		override fun createFromParcel(parcel: Parcel): MyLetters {
			return MyLetters(parcel)
		}

		/**
		 * Gives an array of nulls of the requested size for the platform to fill.
		 */
		override fun newArray(size: Int): Array<MyLetters?> {
			return arrayOfNulls(size)
		}
	}
}

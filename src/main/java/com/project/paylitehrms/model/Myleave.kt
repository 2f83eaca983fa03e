/*
 * Holds one leave application record that Gson fills from JSON keys named by @SerializedName, and
 * lets the record be passed between Android components as a Parcelable. writeToParcel writes all
 * 27 properties as strings in declaration order, and the Parcel constructor reads them back in
 * that same order. The two sequences must stay aligned, because a Parcel carries no field names.
 * The CREATOR companion is what the platform calls to rebuild single instances and arrays.
 */
package com.project.paylitehrms.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor on
 * the JVM, and any key missing from the JSON keeps its default value.
 */
data class Myleave(
    @SerializedName("Event_Date") var Event_Date: String?="",
    @SerializedName("Images") val images: String = "",
    @SerializedName("ID") val ID: String = "",
    @SerializedName("ApplicationDate") val applicationDate: String = "",
    @SerializedName("EmployeeCode") val employeeCode: String = "",
    @SerializedName("Employee") val employee: String = "",
    @SerializedName("EmployeeID") val employeeID: String = "",
    @SerializedName("Department") val Department: String = "",
    @SerializedName("LeaveTypeID") val leaveTypeID: String = "",
    @SerializedName("LeaveType") val leaveType: String = "",
    @SerializedName("LeaveFromDate") val leaveFromDate: String = "",
    @SerializedName("LeaveToDate") val leaveToDate: String = "",
    @SerializedName("FullHalf") val fullHalf: String = "",
    @SerializedName("Reason") val reason: String = "",
    @SerializedName("NoOfDays") val noOfDays: String = "",
    @SerializedName("Gender") val Gender: String = "",
    @SerializedName("LeaveStatusCode") val LeaveStatusCode: String = "",
    @SerializedName("LeaveID") val leaveID: String = "",
    @SerializedName("CompanyId") val companyId: String = "",
    @SerializedName("L1Senior") val l1Senior: String = "",
    @SerializedName("L2Senior") val l2Senior: String = "",
    @SerializedName("L3Senior") val l3Senior: String = "",
    @SerializedName("L4Senior") val l4Senior: String = "",
    @SerializedName("ReportedToStatus") val reportedToStatus: String = "",
    @SerializedName("ApprovalAuthorityStatus") val approvalAuthorityStatus: String = "",
    @SerializedName("HRStatus") val hrStatus: String = "",
    @SerializedName("FinalAuthorityStatus") val finalAuthorityStatus: String = "",
) : Parcelable {
        // The first read is taken as-is, because Event_Date accepts null. Each later read uses !!,
        // so a null written for any other property makes this constructor throw
        // NullPointerException.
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

            parcel.readString()!!
        )

        // Adding, removing or reordering a property must change this list and the constructor's
        // reads identically. Otherwise every value after the change lands in the wrong property.
        // The flags argument is not used.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(Event_Date)
            parcel.writeString(images)
            parcel.writeString(ID)
            parcel.writeString(applicationDate)
            parcel.writeString(employeeCode)
            parcel.writeString(employee)
            parcel.writeString(employeeID)
            parcel.writeString(Department)
            parcel.writeString(leaveTypeID)
            parcel.writeString(leaveType)
            parcel.writeString(leaveFromDate)
            parcel.writeString(leaveToDate)
            parcel.writeString(fullHalf)
            parcel.writeString(reason)
            parcel.writeString(noOfDays)
            parcel.writeString(Gender)
            parcel.writeString(LeaveStatusCode)
            parcel.writeString(leaveID)
            parcel.writeString(companyId)
            parcel.writeString(l1Senior)
            parcel.writeString(l2Senior)
            parcel.writeString(l3Senior)
            parcel.writeString(l4Senior)
            parcel.writeString(reportedToStatus)
            parcel.writeString(approvalAuthorityStatus)
            parcel.writeString(hrStatus)
            parcel.writeString(finalAuthorityStatus)
        }

        // Returning 0 declares that the parcel holds no special objects such as file descriptors.
        override fun describeContents(): Int {
            return 0
        }

        // Naming the companion CREATOR exposes it under the field name that Android looks up when
        // unparcelling this type.
        companion object CREATOR : Parcelable.Creator<Myleave> {
            override fun createFromParcel(parcel: Parcel): Myleave {
                return Myleave(parcel)
            }

            /**
             * This returns an array of size null slots for the platform to fill, so callers must
             * handle the nullable element type.
             */
            override fun newArray(size: Int): Array<Myleave?> {
                return arrayOfNulls(size)
            }
        }
    }

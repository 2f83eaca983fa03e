/*
 * Holds one leave entry as strings filled by Gson from the JSON keys named in SerializedName, and
 * lets Android pass it between components as a Parcelable. The Parcel constructor reads the
 * strings in the same order that writeToParcel writes them, so the two must change together.
 */
package com.project.paylitehrms.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LeaveCalendar(
    @SerializedName("Employee")
    var Employee: String = "",
    @SerializedName("EmployeeName")
    var employeeName: String = "",
    @SerializedName("FromDate")
    var fromDate: String = "",
    @SerializedName("ToDate")
    var toDate: String = "",
    @SerializedName("LeaveDate")
    var LeaveDate: String = "",
    @SerializedName("LeaveType")
    var leaveType: String = ""
) : Parcelable {
    /**
     * Reads the six strings in declaration order. The `!!` throws if a slot holds a null string,
     * which cannot happen for the non-null fields written below.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Employee)
        parcel.writeString(employeeName)
        parcel.writeString(fromDate)
        parcel.writeString(toDate)
        parcel.writeString(LeaveDate)
        parcel.writeString(leaveType)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static field named CREATOR to rebuild instances, which is why the
     * companion carries that name.
     */
    companion object CREATOR : Parcelable.Creator<LeaveCalendar> {
        override fun createFromParcel(parcel: Parcel): LeaveCalendar {
            return LeaveCalendar(parcel)
        }

        override fun newArray(size: Int): Array<LeaveCalendar?> {
            return arrayOfNulls(size)
        }
    }
}

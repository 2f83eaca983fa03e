/*
 * Wraps a leave-calendar response: two lists of entries plus status and paging fields, all filled
 * by Gson. It travels between Android components as a Parcelable. writeToParcel writes each list
 * as a size and then its items, followed by the scalar fields. The Parcel constructor reads back
 * in exactly that order, so any reordering on one side breaks the other.
 */
package com.project.paylitehrms.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LeaveCalendarModel(
    @SerializedName("LeaveList")
    var leavecalendarlist: ArrayList<LeaveCalendar> = arrayListOf(),
    @SerializedName("LeaveDateList")
    var leavedatelist: ArrayList<Leavedate> = arrayListOf(),
    @SerializedName("ReturnId")
    var ReturnId: Int = 0,
    @SerializedName("ResponseCode")
    var ResponseCode: Int = 0,
    @SerializedName("Message")
    var Message: String = "",
    @SerializedName("ErrorCode")
    var ErrorCode: Int = 0,
    @SerializedName("EmployeeID")
    var EmployeeID: String = "",
    @SerializedName("NumberOfRecords")
    var NumberOfRecords: String = "",
    @SerializedName("TotalPageRecords")
    var TotalPageRecords: String = "",
    @SerializedName("TotalPageSize")
    var TotalPageSize: String = ""
) : Parcelable {
    // Each list is parcelled as its size followed by its items
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { count ->
            ArrayList<LeaveCalendar>(count).apply {
                // Reads the count first, then that many entries. For example, a count of 2
                // consumes the int and then twelve strings.
                repeat(count) { add(LeaveCalendar.CREATOR.createFromParcel(parcel)) }
            }
        },
        parcel.readInt().let { count ->
            ArrayList<Leavedate>(count).apply {
                // Fetches Leavedate's static CREATOR through Java reflection, so getField throws
                // NoSuchFieldException if Leavedate has no public field of that name.
                repeat(count) { add((Leavedate::class.java.getField("CREATOR").get(null) as Parcelable.Creator<*>).createFromParcel(parcel) as Leavedate) }
            }
        },
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    /**
     * The write order must match the constructor's argument order exactly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(leavecalendarlist.size)
        for (calendar in leavecalendarlist) {
            // Each item writes its own fields inline, directly after the list size, with no
            // per-item marker.
            calendar.writeToParcel(parcel, 0)
        }
        parcel.writeInt(leavedatelist.size)
        for (leavedate in leavedatelist) {
            leavedate.writeToParcel(parcel, 0)
        }
        // The scalar fields follow both lists because the reader consumes the lists first.
        parcel.writeInt(ReturnId)
        parcel.writeInt(ResponseCode)
        parcel.writeString(Message)
        parcel.writeInt(ErrorCode)
        parcel.writeString(EmployeeID)
        parcel.writeString(NumberOfRecords)
        parcel.writeString(TotalPageRecords)
        parcel.writeString(TotalPageSize)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This companion is the CREATOR that Android uses to unparcel the model and to build typed
     * arrays of it.
     */
    companion object CREATOR : Parcelable.Creator<LeaveCalendarModel> {
        override fun createFromParcel(parcel: Parcel): LeaveCalendarModel {
            return LeaveCalendarModel(parcel)
        }

        override fun newArray(size: Int): Array<LeaveCalendarModel?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Holds an attendance log response that Gson fills from JSON: a list of punch entries, then
 * return, response and error codes, a message, an employee ID and paging counts kept as strings.
 * As a Parcelable it writes the list first and the scalar fields after it, and the Parcel
 * constructor must read them back in exactly that order.
 */
package com.project.paylitehrms.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AttendancelogModel(

    @SerializedName("TodaysPunchDataListNEWList")
    var TodaysPunchDataListNEWList: ArrayList<TimelogDataModel> = ArrayList(),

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
    constructor(parcel: Parcel) : this(
        // list is stored as its size followed by each element without null markers
        parcel.readInt().let { size ->
            ArrayList<TimelogDataModel>(size).apply {
                // Gets TimelogDataModel's CREATOR by reflection and casts each result. Elements
                // are read without null markers, which matches writeToParcel calling each model's
                // writeToParcel directly.
                repeat(size) { add((TimelogDataModel::class.java.getField("CREATOR").get(null) as Parcelable.Creator<*>).createFromParcel(parcel) as TimelogDataModel) }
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
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The size goes first so the constructor knows how many elements follow; an empty list
        // writes 0 and reads back as an empty ArrayList.
        parcel.writeInt(TodaysPunchDataListNEWList.size)
        for (model in TodaysPunchDataListNEWList) {
            model.writeToParcel(parcel, 0)
        }
        // These writes must stay in the same order as the constructor's reads, because the Parcel
        // holds no field names.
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

    companion object CREATOR : Parcelable.Creator<AttendancelogModel> {
        override fun createFromParcel(parcel: Parcel): AttendancelogModel {
            return AttendancelogModel(parcel)
        }

        override fun newArray(size: Int): Array<AttendancelogModel?> {
            return arrayOfNulls(size)
        }
    }
}

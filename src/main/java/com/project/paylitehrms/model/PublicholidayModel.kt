/*
 * Holds a public-holiday list response that Gson fills through the SerializedName keys, and makes
 * it Parcelable so it can be passed between Android components. writeToParcel writes the list
 * size, then each HolidayListData entry, then the scalar fields in a fixed order. The Parcel
 * constructor reads them back in exactly that order, so both sides must be changed together.
 */
package com.project.paylitehrms.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PublicholidayModel(
    @SerializedName("HolidayList")
    var holidayList: ArrayList<HolidayListData> = ArrayList(),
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
        // holiday list is written as a count followed by each entry
        parcel.readInt().let { count ->
            ArrayList<HolidayListData>(count).apply {
                // getField looks up a public field named CREATOR on HolidayListData and reads it
                // with a null receiver, as for a static field; if no such field exists, this
                // throws NoSuchFieldException.
                repeat(count) { add((HolidayListData::class.java.getField("CREATOR").get(null) as Parcelable.Creator<*>).createFromParcel(parcel) as HolidayListData) }
            }
        },
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The size comes first so the constructor knows how many entries to read; an empty list
        // writes 0 and reads back as an empty list.
        parcel.writeInt(holidayList.size)
        holidayList.forEach {it.writeToParcel(parcel,0)  }
        // This order must match the constructor's reads one for one, or values land in the wrong
        // fields.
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
     * Android finds the creator through the companion, which must be named CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<PublicholidayModel> {
        override fun createFromParcel(parcel: Parcel): PublicholidayModel {
            return PublicholidayModel(parcel)
        }

        override fun newArray(size: Int): Array<PublicholidayModel?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Holds a Gson-mapped response with a list of employees on leave plus status and paging fields,
 * and makes it Parcelable. writeToParcel puts the list first, then the scalar fields in
 * declaration order. The Parcel constructor reads them back in that same order, and the CREATOR
 * companion calls it to rebuild instances.
 */
package com.project.paylitehrms.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class OthersonlvModel(
    @SerializedName("EmployeeOnLeaveList")
    var employeeOnLeaveList: ArrayList<EmployeeOnLeaveData> = arrayListOf(),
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
    var NumberOfRecords: String= "",
    @SerializedName("TotalPageRecords")
    var TotalPageRecords: String="",
    @SerializedName("TotalPageSize")
    var totalPageSize: String=""
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them, so any mismatch shifts every
     * later read. The !! calls throw if a string slot holds null.
     */
    constructor(parcel: Parcel) : this(
        // The list is stored as its size followed by each element
        parcel.readInt().let { size ->
            ArrayList<EmployeeOnLeaveData>(size).apply {
                repeat(size) {
                    // Looks up EmployeeOnLeaveData's public static CREATOR field by reflection and
                    // uses it to decode one element per pass, so that class must expose such a
                    // field.
                    add((EmployeeOnLeaveData::class.java.getField("CREATOR").get(null) as Parcelable.Creator<*>).createFromParcel(parcel) as EmployeeOnLeaveData)
                }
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

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // An empty list writes just 0, which the reader turns into an empty ArrayList without
        // reading any elements.
        parcel.writeInt(employeeOnLeaveList.size)
        for (element in employeeOnLeaveList){
            element.writeToParcel(parcel,0)
        }
        parcel.writeInt(ReturnId)
        parcel.writeInt(ResponseCode)
        parcel.writeString(Message)
        parcel.writeInt(ErrorCode)
        parcel.writeString(EmployeeID)
        parcel.writeString(NumberOfRecords)
        parcel.writeString(TotalPageRecords)
        parcel.writeString(totalPageSize)
    }
    override fun describeContents(): Int {
        return 0
    }
    companion object CREATOR : Parcelable.Creator<OthersonlvModel> {
        override fun createFromParcel(parcel: Parcel): OthersonlvModel {
            return OthersonlvModel(parcel)
        }

        /**
         * Returns an array of the requested length filled with nulls, as Parcelable.Creator
         * expects.
         */
        override fun newArray(size: Int): Array<OthersonlvModel?> {
            return arrayOfNulls(size)
        }
    }
}

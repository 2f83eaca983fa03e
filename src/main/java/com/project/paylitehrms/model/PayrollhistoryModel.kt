/*
 * Holds a paged payroll history response from JSON: a list of PayrollDataModel entries plus status
 * and paging fields. writeToParcel writes the entry count, then each entry's fields inline, then
 * the scalar fields. createFromParcel reads the count, rebuilds that many entries through
 * PayrollDataModel.createFromParcel, and then reads the scalars in the same order.
 */
package com.project.paylitehrms.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PayrollhistoryModel(
    @SerializedName("PayrollHistoryList")
    var payrollHistoryList: ArrayList<PayrollDataModel> = arrayListOf(),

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

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The size prefix tells the reader how many entries to rebuild; an empty list writes only
        // 0.
        parcel.writeInt(payrollHistoryList.size)
        payrollHistoryList.forEach {
            // Entries go in with no class name or length marker, so the reader must know their
            // type and call PayrollDataModel.createFromParcel directly.
            it.writeToParcel(parcel, 0)
        }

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

    companion object CREATOR : Parcelable.Creator<PayrollhistoryModel> {
        override fun createFromParcel(parcel: Parcel): PayrollhistoryModel {
            val size = parcel.readInt()
            val payrollHistoryList = ArrayList<PayrollDataModel>(size)
            for (i in 0 until size) {
                payrollHistoryList.add(PayrollDataModel.createFromParcel(parcel))
            }
            // Arguments follow constructor order, which matches the write order: ReturnId,
            // ResponseCode, Message, ErrorCode, then the four strings.
            return PayrollhistoryModel(
                payrollHistoryList,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PayrollhistoryModel?> {
            return arrayOfNulls(size)
        }
    }

}

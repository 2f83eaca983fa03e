/*
 * Carries a paged payslip response: a list of PaySlipDataModel entries plus status, message and
 * paging fields, mapped from JSON by Gson using the serialized names. To go through a Parcel, it
 * writes the list size, then each entry through that entry's own writeToParcel, then the scalar
 * fields. The Parcel constructor reads them back in exactly that order, so any added field must
 * sit at the same position in both.
 */
package com.project.paylitehrms.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GeneratePayslipModel(

    @SerializedName("EmployeePaySlipList") var employeePaySlipList: ArrayList<PaySlipDataModel> = ArrayList(),
        @SerializedName("ReturnId") var ReturnId: Int = 0,
        @SerializedName("ResponseCode") var ResponseCode: Int = 0,
        @SerializedName("Message") var Message: String = "",
        @SerializedName("ErrorCode") var ErrorCode: Int = 0,
        @SerializedName("EmployeeID") var EmployeeID: String = "",
        @SerializedName("NumberOfRecords") var NumberOfRecords: String = "",
        @SerializedName("TotalPageRecords") var TotalPageRecords: String = "",
        @SerializedName("TotalPageSize") var TotalPageSize: String = ""

                        ) : Parcelable {
    constructor(parcel: Parcel) : this(
        // The list is stored as its size followed by each entry
        parcel.readInt().let { size ->
            ArrayList<PaySlipDataModel>(size).apply {
                // Each entry reads its own fields from the shared parcel, so the read position
                // must end just after one entry for the next read to line up; with size 2, two
                // entries are read before ReturnId.
                repeat(size) { add(PaySlipDataModel.CREATOR.createFromParcel(parcel)) }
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
        // The size goes first so the reader knows how many entries to consume; an empty list
        // writes only 0.
        parcel.writeInt(employeePaySlipList.size)
        for (model in employeePaySlipList) {
            model.writeToParcel(parcel, 0)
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

    /**
     * Android finds this companion by the name CREATOR when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<GeneratePayslipModel> {
        override fun createFromParcel(parcel: Parcel): GeneratePayslipModel {
            return GeneratePayslipModel(parcel)
        }

        override fun newArray(size: Int): Array<GeneratePayslipModel?> {
            return arrayOfNulls(size)
        }
    }

}

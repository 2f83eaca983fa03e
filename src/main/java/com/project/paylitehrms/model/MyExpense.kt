package com.project.paylitehrms.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MyExpense(
    @SerializedName("ID")
    var ID: String? = "",
    @SerializedName("ExpenseHead")
    var ExpenseHead: String? = "",
    @SerializedName("EmployeeCode")
    val EmployeeCode: String = "",
    @SerializedName("EmployeeName")
    val EmployeeName: String = "",
    @SerializedName("Department")
    val Department: String = "",
    @SerializedName("Gender")
    val Gender: String = "",
    @SerializedName("ApplicationDate")
    val ApplicationDate: String = "",
    @SerializedName("ExpenceHeadId")
    val ExpenceHeadId: String = "",
    @SerializedName("ExpenceHead")
    val ExpenceHead: String = "",
    @SerializedName("Amount")
    val Amount: String = "",
    @SerializedName("PayCash")
    val PayCash: String = "",
    @SerializedName("Remarks")
    val Remarks: String = "",
    @SerializedName("ExpenseDate")
    val ExpenseDate: String = "",
    @SerializedName("DecimalPlace")
    val DecimalPlace: String = "",
    @SerializedName("Images")
    val Images: String = "",
    @SerializedName("Id")
    val Id: String = "",
    @SerializedName("L1Senior")
    val L1Senior: String = "",
    @SerializedName("L2Senior")
    val L2Senior: String = "",
    @SerializedName("L3Senior")
    val L3Senior: String = "",
    @SerializedName("L4Senior")
    val L4Senior: String = "",
    @SerializedName("ExpenseStatusCode")
    val ExpenseStatusCode: String = "",
    @SerializedName("ReportedToStatus")
    val ReportedToStatus: String = "",
    @SerializedName("ApprovalAuthorityStatus")
    val ApprovalAuthorityStatus: String = "",
    @SerializedName("HRStatus")
    val HRStatus: String = "",
    @SerializedName("FinalAuthorityStatus")
    val FinalAuthorityStatus: String = ""
) : Parcelable {

    // Writes all 25 fields positionally. Adding, removing or reordering a property means changing
    // createFromParcel in the same way, or every later field shifts by one.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ID)
        parcel.writeString(ExpenseHead)
        parcel.writeString(EmployeeCode)
        parcel.writeString(EmployeeName)
        parcel.writeString(Department)
        parcel.writeString(Gender)
        parcel.writeString(ApplicationDate)
        parcel.writeString(ExpenceHeadId)
        parcel.writeString(ExpenceHead)
        parcel.writeString(Amount)
        parcel.writeString(PayCash)
        parcel.writeString(Remarks)
        parcel.writeString(ExpenseDate)
        parcel.writeString(DecimalPlace)
        parcel.writeString(Images)
        parcel.writeString(Id)
        parcel.writeString(L1Senior)
        parcel.writeString(L2Senior)
        parcel.writeString(L3Senior)
        parcel.writeString(L4Senior)
        parcel.writeString(ExpenseStatusCode)
        parcel.writeString(ReportedToStatus)
        parcel.writeString(ApprovalAuthorityStatus)
        parcel.writeString(HRStatus)
        parcel.writeString(FinalAuthorityStatus)
    }

    // Returns 0 because no field holds a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    // Parcelable requires a static CREATOR field. Naming the companion object CREATOR gives it
    // that field name.
    companion object CREATOR : Parcelable.Creator<MyExpense> {
        /**
         * Fields must be read in exactly the order writeToParcel writes them, because a Parcel
         * stores values by position with no names. Only the first two fields are nullable; the
         * other 23 use !!, so a null written into one of them throws here.
         */
        override fun createFromParcel(parcel: Parcel): MyExpense {
            return MyExpense(
                parcel.readString(),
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
                parcel.readString()!!
            )
        }

        /**
         * The array starts filled with nulls, which is why its element type is nullable.
         */
        override fun newArray(size: Int): Array<MyExpense?> {
            return arrayOfNulls(size)
        }
    }
}

package com.project.paylitehrms.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MyAdvance (
    @SerializedName("ID")
    var ID: String? = "",
    @SerializedName("ApplicationDate")
    val ApplicationDate: String = "",
    @SerializedName("EmployeeCode")
    val EmployeeCode: String = "",
    @SerializedName("Employee")
    val Employee: String = "",
    @SerializedName("Department")
    val Department: String = "",
    @SerializedName("DecimalPlace")
    val DecimalPlace: String = "",
    @SerializedName("Gender")
    val Gender: String = "",
    @SerializedName("AdvanceTypeID")
    val AdvanceTypeID: String = "",
    @SerializedName("AdvanceType")
    val AdvanceType: String = "",
    @SerializedName("AdvanceAmount")
    val AdvanceAmount: String = "",
    @SerializedName("NoOfInstallmentMonth")
    val NoOfInstallmentMonth: String = "",
    @SerializedName("RepaymentAmount")
    val RepaymentAmount: String = "",
    @SerializedName("YearNO")
    val YearNO: String ="",
    @SerializedName("MonthNo")
    val MonthNo: String = "",
    @SerializedName("MonthName")
    val MonthName: String = "",
    @SerializedName("Remarks")
    val Remarks: String = "",
    @SerializedName("CurrencySymbol")
    val CurrencySymbol: String = "",
    @SerializedName("Reason")
    val Reason: String = "",
    @SerializedName("L1Senior")
    val L1Senior: String = "",
    @SerializedName("L2Senior")
    val L2Senior: String = "",
    @SerializedName("L3Senior")
    val L3Senior: String = "",
    @SerializedName("L4Senior")
    val L4Senior: String = "",
    @SerializedName("AdvanceStatusCode")
    val AdvanceStatusCode: String = "",
    @SerializedName("ReportedToStatus")
    val ReportedToStatus: String = "",
    @SerializedName("ApprovalAuthorityStatus")
    val ApprovalAuthorityStatus: String = "",
    @SerializedName("HRStatus")
    val HRStatus: String = "",
    @SerializedName("FinalAuthorityStatus")
    val FinalAuthorityStatus: String = "",
    @SerializedName("CompanyId")
    val CompanyId: String = "",
    @SerializedName("EmployeeId")
    val EmployeeId: String = ""
): Parcelable {

    // Fields are read in exactly the order writeToParcel writes them; adding, removing or
    // reordering a property means changing both lists in step. Only ID is read as nullable, and
    // the rest use !!, so a parcel holding a null string in any other slot throws here.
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
       parcel.readString()!!,
       parcel.readString()!!
    ) {
    }

    // Gson can leave a non-null String property as null when the JSON sends null, because it
    // bypasses the Kotlin defaults; such a value is written as null and then fails the !! on the
    // read side.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // ID is the only var and the only nullable field, so it is the one value that may
        // legitimately be null in the parcel.
        parcel.writeString(ID)
        parcel.writeString(ApplicationDate)
        parcel.writeString(EmployeeCode)
        parcel.writeString(Employee)
        parcel.writeString(Department)
        parcel.writeString(DecimalPlace)
        parcel.writeString(Gender)
        parcel.writeString(AdvanceTypeID)
        parcel.writeString(AdvanceType)
        parcel.writeString(AdvanceAmount)
        parcel.writeString(NoOfInstallmentMonth)
        parcel.writeString(RepaymentAmount)
        parcel.writeString(YearNO)
        parcel.writeString(MonthNo)
        parcel.writeString(MonthName)
        parcel.writeString(Remarks)
        parcel.writeString(CurrencySymbol)
        parcel.writeString(Reason)
        parcel.writeString(L1Senior)
        parcel.writeString(L2Senior)
        parcel.writeString(L3Senior)
        parcel.writeString(L4Senior)
        parcel.writeString(AdvanceStatusCode)
        parcel.writeString(ReportedToStatus)
        parcel.writeString(ApprovalAuthorityStatus)
        parcel.writeString(HRStatus)
        parcel.writeString(FinalAuthorityStatus)
        parcel.writeString(CompanyId)
        parcel.writeString(EmployeeId)
    }

    // Returns 0 because no field holds a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    // Android finds this creator through the static CREATOR field, so the companion object must
    // keep that name.
    companion object CREATOR : Parcelable.Creator<MyAdvance> {
        override fun createFromParcel(parcel: Parcel): MyAdvance {
            return MyAdvance(parcel)
        }

        override fun newArray(size: Int): Array<MyAdvance?> {
            return arrayOfNulls(size)
        }
    }
}

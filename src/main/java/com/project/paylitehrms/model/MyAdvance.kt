/*
 * Holds one advance record as 29 string fields that Gson fills from JSON keys named in the
 * SerializedName annotations, so amounts, counts and dates stay as text. The record can also
 * travel between Android components as a Parcelable. writeToParcel writes every field in
 * declaration order, and the Parcel constructor reads them back in that same order. CREATOR is how
 * Android rebuilds instances and arrays from a Parcel.
 */
package com.project.paylitehrms.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and keys
 * missing from the JSON keep the empty-string default. Only id is declared nullable.
 */
data class MyAdvance (
    @SerializedName("ID")
    var id: String? = "",
    @SerializedName("ApplicationDate")
    val applicationDate: String = "",
    @SerializedName("EmployeeCode")
    val EmployeeCode: String = "",
    @SerializedName("Employee")
    val employee: String = "",
    @SerializedName("Department")
    val Department: String = "",
    @SerializedName("DecimalPlace")
    val DecimalPlace: String = "",
    @SerializedName("Gender")
    val Gender: String = "",
    @SerializedName("AdvanceTypeID")
    val advanceTypeID: String = "",
    @SerializedName("AdvanceType")
    val advanceType: String = "",
    @SerializedName("AdvanceAmount")
    val advanceAmount: String = "",
    @SerializedName("NoOfInstallmentMonth")
    val noOfInstallmentMonth: String = "",
    @SerializedName("RepaymentAmount")
    val repaymentAmount: String = "",
    @SerializedName("YearNO")
    val yearNO: String ="",
    @SerializedName("MonthNo")
    val monthNo: String = "",
    @SerializedName("MonthName")
    val monthName: String = "",
    @SerializedName("Remarks")
    val remarks: String = "",
    @SerializedName("CurrencySymbol")
    val CurrencySymbol: String = "",
    @SerializedName("Reason")
    val Reason: String = "",
    @SerializedName("L1Senior")
    val l1Senior: String = "",
    @SerializedName("L2Senior")
    val l2Senior: String = "",
    @SerializedName("L3Senior")
    val l3Senior: String = "",
    @SerializedName("L4Senior")
    val l4Senior: String = "",
    @SerializedName("AdvanceStatusCode")
    val AdvanceStatusCode: String = "",
    @SerializedName("ReportedToStatus")
    val reportedToStatus: String = "",
    @SerializedName("ApprovalAuthorityStatus")
    val approvalAuthorityStatus: String = "",
    @SerializedName("HRStatus")
    val hrStatus: String = "",
    @SerializedName("FinalAuthorityStatus")
    val finalAuthorityStatus: String = "",
    @SerializedName("CompanyId")
    val CompanyId: String = "",
    @SerializedName("EmployeeId")
    val EmployeeId: String = ""
): Parcelable {

    // Reads the 29 strings in exactly the order writeToParcel wrote them, since a Parcel carries
    // no field names. If one side is reordered or a field is added to only one side, values land
    // in the wrong properties. Only the first value, id, may be null. Every other read uses !!, so
    // a null in any of those positions throws a NullPointerException.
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

    // Writes one string per property, 29 in all, matching the read order in the Parcel
    // constructor. The flags argument is not used.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(applicationDate)
        parcel.writeString(EmployeeCode)
        parcel.writeString(employee)
        parcel.writeString(Department)
        parcel.writeString(DecimalPlace)
        parcel.writeString(Gender)
        parcel.writeString(advanceTypeID)
        parcel.writeString(advanceType)
        parcel.writeString(advanceAmount)
        parcel.writeString(noOfInstallmentMonth)
        parcel.writeString(repaymentAmount)
        parcel.writeString(yearNO)
        parcel.writeString(monthNo)
        parcel.writeString(monthName)
        parcel.writeString(remarks)
        parcel.writeString(CurrencySymbol)
        parcel.writeString(Reason)
        parcel.writeString(l1Senior)
        parcel.writeString(l2Senior)
        parcel.writeString(l3Senior)
        parcel.writeString(l4Senior)
        parcel.writeString(AdvanceStatusCode)
        parcel.writeString(reportedToStatus)
        parcel.writeString(approvalAuthorityStatus)
        parcel.writeString(hrStatus)
        parcel.writeString(finalAuthorityStatus)
        parcel.writeString(CompanyId)
        parcel.writeString(EmployeeId)
    }

    // Returns 0 because the record holds only strings and no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Parcelable needs a static field named CREATOR. Naming the companion object CREATOR makes
    // Kotlin emit that field, which Android uses to unmarshal instances.
    companion object CREATOR : Parcelable.Creator<MyAdvance> {
        override fun createFromParcel(parcel: Parcel): MyAdvance {
            return MyAdvance(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null. Android fills the slots
         * when it unmarshals a typed array.
         */
        override fun newArray(size: Int): Array<MyAdvance?> {
            return arrayOfNulls(size)
        }
    }
}

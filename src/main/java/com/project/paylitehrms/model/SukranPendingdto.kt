/*
 * Holds one nomination record, with its company, period, nominating and nominated employees,
 * company value, reasons, L1–L4 seniors and per-stage statuses, all as strings. Gson fills the
 * fields from JSON keys named in the annotations. The Parcelable members let a record travel
 * between Android components: writeToParcel flattens the thirty strings in a fixed order, and
 * CREATOR rebuilds a record through the Parcel constructor, which reads them back in that same
 * order.
 */
package com.project.paylitehrms.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default of "", so Kotlin also generates a no-argument constructor; Gson
 * can then build an instance and any key missing from the JSON leaves that field as "".
 */
data class SukranPendingdto(
    @SerializedName("CompanyID") var CompanyID: String = "",
    @SerializedName("NominationID") var NominationID: String = "",
    @SerializedName("NominationDate") var NominationDate: String = "",
    @SerializedName("MonthID") var MonthID: String = "",
    @SerializedName("Month") var Month: String = "",
    @SerializedName("YearID") var YearID: String = "",
    @SerializedName("Year") var Year: String = "",
    @SerializedName("NominationSerial") var nominationSerial: String = "",
    @SerializedName("NominatingEmployeeCode") var NominatingEmployeeCode: String = "",
    @SerializedName("NominatingEmployeeID") var NominatingEmployeeID: String = "",
    @SerializedName("NominatingEmployeeBranch") var NominatingEmployeeBranch: String = "",
    @SerializedName("NominatingEmployee") var nominatingEmployee: String = "",
    @SerializedName("NominatedEmployeeID") var NominatedEmployeeID: String = "",
    @SerializedName("NominatedEmployeeBranch") var NominatedEmployeeBranch: String = "",
    @SerializedName("NominatedEmployee") var nominatedEmployee: String = "",
    @SerializedName("CompanyValueID") var CompanyValueID: String = "",
    @SerializedName("CompanyValue") var companyValue: String = "",
    @SerializedName("IsEditLock") var isEditLock: String = "",
    @SerializedName("NominationReason") var NominationReason: String = "",
    @SerializedName("NominationReasonManager") var NominationReasonManager: String = "",
    @SerializedName("NominationReasonHR") var NominationReasonHR: String = "",
    @SerializedName("L1Senior") var l1Senior: String = "",
    @SerializedName("L2Senior") var l2Senior: String = "",
    @SerializedName("L3Senior") var l3Senior: String = "",
    @SerializedName("L4Senior") var l4Senior: String = "",
    @SerializedName("NominationStatusCode") var NominationStatusCode: String = "",
    @SerializedName("ReportedToStatus") var reportedToStatus: String = "",
    @SerializedName("ApprovalAuthorityStatus") var approvalAuthorityStatus: String = "",
    @SerializedName("HRStatus") var hrStatus: String = "",
    @SerializedName("FinalAuthorityStatus") var finalAuthorityStatus: String = "",
) : Parcelable {
    // Arguments are positional, so the Nth readString feeds the Nth primary-constructor parameter;
    // the order must match writeToParcel exactly, or values land in the wrong fields. readString
    // returns null when null was written, and the !! then throws, so every field must be non-null
    // when the record is written.
    constructor(parcel: Parcel) : this(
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
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    // Writes all thirty fields in declaration order, CompanyID first and finalAuthorityStatus
    // last; adding, removing or reordering a field needs the same change in the Parcel
    // constructor. The flags argument is not used.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(CompanyID)
        parcel.writeString(NominationID)
        parcel.writeString(NominationDate)
        parcel.writeString(MonthID)
        parcel.writeString(Month)
        parcel.writeString(YearID)
        parcel.writeString(Year)
        parcel.writeString(nominationSerial)
        parcel.writeString(NominatingEmployeeCode)
        parcel.writeString(NominatingEmployeeID)
        parcel.writeString(NominatingEmployeeBranch)
        parcel.writeString(nominatingEmployee)
        parcel.writeString(NominatedEmployeeID)
        parcel.writeString(NominatedEmployeeBranch)
        parcel.writeString(nominatedEmployee)
        parcel.writeString(CompanyValueID)
        parcel.writeString(companyValue)
        parcel.writeString(isEditLock)
        parcel.writeString(NominationReason)
        parcel.writeString(NominationReasonManager)
        parcel.writeString(NominationReasonHR)
        parcel.writeString(l1Senior)
        parcel.writeString(l2Senior)
        parcel.writeString(l3Senior)
        parcel.writeString(l4Senior)
        parcel.writeString(NominationStatusCode)
        parcel.writeString(reportedToStatus)
        parcel.writeString(approvalAuthorityStatus)
        parcel.writeString(hrStatus)
        parcel.writeString(finalAuthorityStatus)
    }

    // Returns 0 because the record holds only strings and no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
    // when it unparcels this type.
    companion object CREATOR : Parcelable.Creator<SukranPendingdto> {
        override fun createFromParcel(parcel: Parcel): SukranPendingdto {
            return SukranPendingdto(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls; the caller fills the slots
         * later.
         */
        override fun newArray(size: Int): Array<SukranPendingdto?> {
            return arrayOfNulls(size)
        }
    }
}

package com.project.paylitehrms.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Myleave(
    @SerializedName("Event_Date") var Event_Date: String?="",
    @SerializedName("Images") val Images: String = "",
    @SerializedName("ID") val ID: String = "",
    @SerializedName("ApplicationDate") val ApplicationDate: String = "",
    @SerializedName("EmployeeCode") val EmployeeCode: String = "",
    @SerializedName("Employee") val Employee: String = "",
    @SerializedName("EmployeeID") val EmployeeID: String = "",
    @SerializedName("Department") val Department: String = "",
    @SerializedName("LeaveTypeID") val LeaveTypeID: String = "",
    @SerializedName("LeaveType") val LeaveType: String = "",
    @SerializedName("LeaveFromDate") val LeaveFromDate: String = "",
    @SerializedName("LeaveToDate") val LeaveToDate: String = "",
    @SerializedName("FullHalf") val FullHalf: String = "",
    @SerializedName("Reason") val Reason: String = "",
    @SerializedName("NoOfDays") val NoOfDays: String = "",
    @SerializedName("Gender") val Gender: String = "",
    @SerializedName("LeaveStatusCode") val LeaveStatusCode: String = "",
    @SerializedName("LeaveID") val LeaveID: String = "",
    @SerializedName("CompanyId") val CompanyId: String = "",
    @SerializedName("L1Senior") val L1Senior: String = "",
    @SerializedName("L2Senior") val L2Senior: String = "",
    @SerializedName("L3Senior") val L3Senior: String = "",
    @SerializedName("L4Senior") val L4Senior: String = "",
    @SerializedName("ReportedToStatus") val ReportedToStatus: String = "",
    @SerializedName("ApprovalAuthorityStatus") val ApprovalAuthorityStatus: String = "",
    @SerializedName("HRStatus") val HRStatus: String = "",
    @SerializedName("FinalAuthorityStatus") val FinalAuthorityStatus: String = "",
) : Parcelable {
        // Reads the 27 strings in exactly the order writeToParcel writes them, so adding, removing
        // or reordering a field means changing both methods together. Only Event_Date may come
        // back null; every other read is forced non-null with !! and throws if a null string was
        // written.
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

            parcel.readString()!!
        )

        // The write order here fixes the parcel layout: Event_Date first, FinalAuthorityStatus
        // last. The flags argument is not used.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(Event_Date)
            parcel.writeString(Images)
            parcel.writeString(ID)
            parcel.writeString(ApplicationDate)
            parcel.writeString(EmployeeCode)
            parcel.writeString(Employee)
            parcel.writeString(EmployeeID)
            parcel.writeString(Department)
            parcel.writeString(LeaveTypeID)
            parcel.writeString(LeaveType)
            parcel.writeString(LeaveFromDate)
            parcel.writeString(LeaveToDate)
            parcel.writeString(FullHalf)
            parcel.writeString(Reason)
            parcel.writeString(NoOfDays)
            parcel.writeString(Gender)
            parcel.writeString(LeaveStatusCode)
            parcel.writeString(LeaveID)
            parcel.writeString(CompanyId)
            parcel.writeString(L1Senior)
            parcel.writeString(L2Senior)
            parcel.writeString(L3Senior)
            parcel.writeString(L4Senior)
            parcel.writeString(ReportedToStatus)
            parcel.writeString(ApprovalAuthorityStatus)
            parcel.writeString(HRStatus)
            parcel.writeString(FinalAuthorityStatus)
        }

        // Returns 0 because the parcel holds only strings and no file descriptors.
        override fun describeContents(): Int {
            return 0
        }

        // The companion object must be named CREATOR, because Android finds the Parcelable factory
        // by that field name when it unparcels the object.
        companion object CREATOR : Parcelable.Creator<Myleave> {
            override fun createFromParcel(parcel: Parcel): Myleave {
                return Myleave(parcel)
            }

            /**
             * Returns an array of nulls of the requested size for the framework to fill; a size of
             * zero gives an empty array.
             */
            override fun newArray(size: Int): Array<Myleave?> {
                return arrayOfNulls(size)
            }
        }
    }

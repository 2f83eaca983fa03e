/*
 * Holds one expense record: Gson fills its properties from the JSON keys named in each
 * @SerializedName, and Parcelable lets the record travel between Android components. writeToParcel
 * writes all 25 properties as strings in constructor order, and CREATOR.createFromParcel reads
 * them back in that same order, passing them positionally to the constructor. Adding, removing or
 * reordering a property means changing the constructor, writeToParcel and createFromParcel
 * together.
 */
package com.project.paylitehrms.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Only ID and expenseHead are nullable; every other property is a non-null String that defaults to
 * empty. The JSON keys ID and Id, and ExpenseHead and ExpenceHead, are distinct keys bound to
 * distinct properties.
 */
data class MyExpense(
    @SerializedName("ID")
    var ID: String? = "",
    @SerializedName("ExpenseHead")
    var expenseHead: String? = "",
    @SerializedName("EmployeeCode")
    val EmployeeCode: String = "",
    @SerializedName("EmployeeName")
    val employeeName: String = "",
    @SerializedName("Department")
    val Department: String = "",
    @SerializedName("Gender")
    val Gender: String = "",
    @SerializedName("ApplicationDate")
    val applicationDate: String = "",
    @SerializedName("ExpenceHeadId")
    val ExpenceHeadId: String = "",
    @SerializedName("ExpenceHead")
    val expenceHead: String = "",
    @SerializedName("Amount")
    val amount: String = "",
    @SerializedName("PayCash")
    val payCash: String = "",
    @SerializedName("Remarks")
    val remarks: String = "",
    @SerializedName("ExpenseDate")
    val expenseDate: String = "",
    @SerializedName("DecimalPlace")
    val DecimalPlace: String = "",
    @SerializedName("Images")
    val images: String = "",
    @SerializedName("Id")
    val id: String = "",
    @SerializedName("L1Senior")
    val l1Senior: String = "",
    @SerializedName("L2Senior")
    val l2Senior: String = "",
    @SerializedName("L3Senior")
    val l3Senior: String = "",
    @SerializedName("L4Senior")
    val l4Senior: String = "",
    @SerializedName("ExpenseStatusCode")
    val ExpenseStatusCode: String = "",
    @SerializedName("ReportedToStatus")
    val reportedToStatus: String = "",
    @SerializedName("ApprovalAuthorityStatus")
    val approvalAuthorityStatus: String = "",
    @SerializedName("HRStatus")
    val hrStatus: String = "",
    @SerializedName("FinalAuthorityStatus")
    val finalAuthorityStatus: String = ""
) : Parcelable {

    // Each write here pairs with the readString at the same position in createFromParcel; the
    // parcel stores no field names, so position alone identifies a value. The flags argument is
    // not used.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ID)
        parcel.writeString(expenseHead)
        parcel.writeString(EmployeeCode)
        parcel.writeString(employeeName)
        parcel.writeString(Department)
        parcel.writeString(Gender)
        parcel.writeString(applicationDate)
        parcel.writeString(ExpenceHeadId)
        parcel.writeString(expenceHead)
        parcel.writeString(amount)
        parcel.writeString(payCash)
        parcel.writeString(remarks)
        parcel.writeString(expenseDate)
        parcel.writeString(DecimalPlace)
        parcel.writeString(images)
        parcel.writeString(id)
        parcel.writeString(l1Senior)
        parcel.writeString(l2Senior)
        parcel.writeString(l3Senior)
        parcel.writeString(l4Senior)
        parcel.writeString(ExpenseStatusCode)
        parcel.writeString(reportedToStatus)
        parcel.writeString(approvalAuthorityStatus)
        parcel.writeString(hrStatus)
        parcel.writeString(finalAuthorityStatus)
    }

    // Zero means the parcel holds no file descriptors or other special objects.
    override fun describeContents(): Int {
        return 0
    }

    // Naming the companion CREATOR exposes the static CREATOR field that the Parcelable framework
    // looks up.
    companion object CREATOR : Parcelable.Creator<MyExpense> {
        /**
         * The first two reads may return null, which passes straight to the nullable properties.
         * The other 23 use !!, so a null in any of those positions throws NullPointerException.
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
         * Returns a null-filled array of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<MyExpense?> {
            return arrayOfNulls(size)
        }
    }
}

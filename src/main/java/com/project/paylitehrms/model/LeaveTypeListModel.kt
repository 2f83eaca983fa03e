/*
 * Carries one leave type record from JSON: Gson fills each var by its SerializedName key, and
 * every value, counts included, stays a String.
 */
package com.project.paylitehrms.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

/**
 * Parcelize generates the Parcelable code, and Serializable also lets the same object pass through
 * Java serialization.
 */
@Parcelize
data class LeaveTypeListModel(

	@field:SerializedName("ID")
	var ID: String = "",

	@field:SerializedName("LeaveType")
	var leaveType: String = "",

	@field:SerializedName("ColorCode")
	var colorCode: String = "",

	@field:SerializedName("Balance")
	var balance: String = "",

	@field:SerializedName("Entitlement")
	var entitlement: String = "",

	@field:SerializedName("Taken")
	var taken: String = "",

	@field:SerializedName("Year")
	var year: String= "",

	): Parcelable, Serializable

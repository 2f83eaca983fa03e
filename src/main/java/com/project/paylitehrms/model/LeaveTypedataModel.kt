/*
 * Maps a JSON object's ID, LeaveType and ColorCode keys onto String fields through Gson, with
 * Parcelize generating its Parcelable code.
 */
package com.project.paylitehrms.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class LeaveTypedataModel(

	@field:SerializedName("ID")
	var ID: String = "",

	@field:SerializedName("LeaveType")
	var leaveType: String = "",

	@field:SerializedName("ColorCode")
	var ColorCode: String = "",

	) : Parcelable

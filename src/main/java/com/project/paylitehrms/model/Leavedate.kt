/*
 * Wraps the single LeaveDate JSON value as a String, made Parcelable by Parcelize.
 */
package com.project.paylitehrms.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Leavedate(

	@field:SerializedName("LeaveDate")
	var leaveDate: String= "",

	) : Parcelable

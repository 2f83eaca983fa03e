/*
 * Wraps a single punch time string from JSON in a Parcelable record.
 */
package com.project.paylitehrms.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class TimelogDataModel(
    @SerializedName("PunchTime")
    var punchTime: String = ""
) : Parcelable

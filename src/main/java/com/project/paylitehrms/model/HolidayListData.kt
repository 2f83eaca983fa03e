/*
 * Holds one holiday's date and description as read from JSON, both as plain strings.
 */
package com.project.paylitehrms.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class HolidayListData(

    @SerializedName("Holiday_Date")
    var holiday_Date: String = "",

    @SerializedName("HolidayDescription")
    var holidayDescription: String = ""

) : Parcelable

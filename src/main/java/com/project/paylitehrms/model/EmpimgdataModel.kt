/*
 * Wraps one employee image string and makes it Parcelable so it can pass between Android
 * components.
 */
package com.project.paylitehrms.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class EmpimgdataModel(@SerializedName("EmployeeImage") var employeeImage : String = ""): Parcelable

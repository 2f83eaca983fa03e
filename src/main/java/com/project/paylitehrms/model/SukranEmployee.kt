/*
 * Holds one employee record read from JSON by Gson, with each property bound to its JSON key
 * through @SerializedName. @Parcelize generates the Parcelable code, so an instance can be put
 * into an Intent or Bundle and passed between Android components.
 */
package com.project.paylitehrms.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Every property, IDs included, is a String that defaults to an empty string. Because all
 * parameters have defaults, Kotlin also creates a no-argument constructor, which Gson can use, so
 * any key missing from the JSON stays an empty string rather than null.
 */
@Parcelize
data class SukranEmployee(@SerializedName("EmployeeID")
                            var EmployeeID: String = "",
                          @SerializedName("Name")
                            var name: String = "",
                          @SerializedName("Code")
                            var Code: String = "",
                          @SerializedName("BranchName")
                            var branchName: String = "",
                          @SerializedName("Department")
                            var Department: String = "",
                          @SerializedName("Designation")
                            var Designation: String = "",
                          @SerializedName("CompanyID")
                          var CompanyID: String="") : Parcelable

/*
 * Gson maps the three keys into these strings, which default to empty; @Expose only matters when
 * Gson excludes fields that lack it.
 */
package com.project.paylitehrms.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SalaryAllowanceListModel(

    @SerializedName("Basic_ID")
    @Expose
    var Basic_ID: String = "",
    @SerializedName("AllowanceNameAndAmount")
    @Expose
    var allowanceNameAndAmount: String = "",

    @SerializedName("DeductionNameAndAmount")
    @Expose
    var deductionNameAndAmount: String = ""
)

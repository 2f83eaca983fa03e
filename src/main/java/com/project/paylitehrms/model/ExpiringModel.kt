/*
 * Wraps a response that lists expiring documents together with status and error fields, all filled
 * by Gson.
 */
package com.project.paylitehrms.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * expiringdocList starts empty, so callers can iterate it even when the key is missing. The
 * numeric codes default to zero.
 */
data class ExpiringModel(
    @SerializedName("ExpiringDocumentList")
    var expiringdocList: ArrayList<ExpiringdocModel> = arrayListOf(),
    @SerializedName("ReturnId")
    var ReturnId: Int = 0,
    @SerializedName("ResponseCode")
    var ResponseCode: Int = 0,
    @SerializedName("Message")
    var Message: String = "",
    @SerializedName("ErrorCode")
    var ErrorCode: Int = 0,
    @SerializedName("EmployeeID")
    var EmployeeID: String = ""
)

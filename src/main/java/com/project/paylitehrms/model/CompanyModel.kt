/*
 * Holds a company list response that Gson fills from JSON: the user's company entries, plus
 * return, response and error codes, a message and an employee ID, each defaulting to empty or
 * zero.
 */
package com.project.paylitehrms.model

import com.google.gson.annotations.SerializedName

data class CompanyModel(
    @SerializedName("UserCompanyList")
    var userCompanyList: ArrayList<UserCompanyData> = ArrayList(),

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

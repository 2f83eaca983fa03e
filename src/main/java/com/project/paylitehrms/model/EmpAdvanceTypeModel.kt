/*
 * Wraps a response listing advance types, with return, response and error codes, a message and an
 * employee id, each read by Gson from its annotated key.
 */
package com.project.paylitehrms.model

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default of an empty list, zero or an empty string.
 */
data class EmpAdvanceTypeModel(


    @SerializedName("AdvanceTypeList") var advanceTypeList: ArrayList<AdvanceTypedataModel> = arrayListOf(),
    @SerializedName("ReturnId") var ReturnId: Int = 0,
    @SerializedName("ResponseCode") var ResponseCode: Int = 0,
    @SerializedName("Message") var Message: String = "",
    @SerializedName("ErrorCode") var ErrorCode: Int = 0,
    @SerializedName("EmployeeID") var EmployeeID: String = ""

)

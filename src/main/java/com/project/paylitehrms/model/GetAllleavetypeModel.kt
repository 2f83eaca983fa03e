/*
 * Maps a JSON response that carries a list of NameListdataModel entries with a return ID, response
 * and error codes, a message and an employee ID.
 */
package com.project.paylitehrms.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so the class gets a no-arg constructor and keys missing from the
 * JSON keep these defaults.
 */
data class GetAllleavetypeModel(

    @SerializedName("NameList")
    var nameList: ArrayList<NameListdataModel> = ArrayList(),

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

/*
 * Carries one employee document record with issue and expiry dates, which Gson fills from the JSON
 * keys named in the annotations.
 */
package com.project.paylitehrms.model

import com.google.gson.annotations.SerializedName

/**
 * Dates and status stay as unparsed strings, and every field defaults to an empty string.
 */
data class DocumentExpiryListModel(


    @SerializedName("EmployeeId") var EmployeeId: String = "",
    @SerializedName("EmployeeName") var EmployeeName: String = "",
    @SerializedName("DocumentId") var DocumentId: String = "",
    @SerializedName("DocumentName") var documentName: String = "",
    @SerializedName("DateOfIssue") var DateOfIssue: String = "",
    @SerializedName("DateOfExpiry") var dateOfExpiry: String = "",
    @SerializedName("Status") var Status: String = ""


)

/*
 * Holds one letter response as Gson maps it from JSON: the caller's letters and the pending letter
 * applications, both as MyLetters items, with the status and paging fields plus a letter request
 * id and a letter URL.
 */
package com.project.paylitehrms.model

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, a no-argument constructor exists, so any key missing from
 * the JSON keeps its empty list, zero or empty string; LetterRequestId is read as a String, while
 * ReturnId is an Int.
 */
data class MyLetterList(  @SerializedName("MyLetters")
                          var myletterlist: ArrayList<MyLetters> = ArrayList(),
                          @SerializedName("PendingLetterApplications")
                          var approvalletterlist: ArrayList<MyLetters> = ArrayList(),
                          @SerializedName("ReturnId")
                          var ReturnId: Int = 0,
                          @SerializedName("ResponseCode")
                          var ResponseCode: Int = 0,
                          @SerializedName("Message")
                          var Message: String = "",
                          @SerializedName("ErrorCode")
                          var ErrorCode: Int = 0,
                          @SerializedName("EmployeeID")
                          var EmployeeID: String = "",
                          @SerializedName("NumberOfRecords")
                          var NumberOfRecords: String = "",
                          @SerializedName("TotalPageRecords")
                          var TotalPageRecords: Int = 0,
                          @SerializedName("TotalPageSize")
                          var totalPageSize: String = "",
                          @SerializedName("LetterRequestId")
                          var LetterRequestId: String = "",
                          @SerializedName("MyLetterUrl")
                          var myLetterUrl: String = ""
                          ) {
}

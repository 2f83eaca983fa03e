package com.project.paylitehrms.model

/**
 * Status codes carried as strings, defaulting to "100", "101" and "102".
 */
data class ApprovedStatus(

    val Pending: String? = "100",
     val Approved: String = "101",
    val Rejected: String = "102"
)

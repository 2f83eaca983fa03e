/*
 * Groups the pending, approved and rejected codes as strings, defaulting to 100, 101 and 102.
 */
package com.project.paylitehrms.model

data class ApprovedStatus(

    val pending: String? = "100",
     val approved: String = "101",
    val rejected: String = "102"
)

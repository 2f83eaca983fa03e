package com.project.paylitehrms.model

import com.google.gson.annotations.SerializedName

/**
 * GetUserInfo reply. The role flags are the strings "0"/"1"; a branch latitude/longitude of "0"
 * means no geofenced attendance. The defaults apply before login and for absent keys.
 */
data class Userinfo(
    @SerializedName("IsMultiLocation")
    var isMultiLocation: String = "",

    @SerializedName("BranchLat")
    var branchLat: String = "0",

    @SerializedName("BranchLong")
    var branchLong: String = "0",

    @SerializedName("IsManager")
    var isManager: String = "0",

    @SerializedName("IsHr")
    var isHr: String = "0"
)

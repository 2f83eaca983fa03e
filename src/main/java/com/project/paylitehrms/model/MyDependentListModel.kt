/*
 * Holds one dependent mapped from JSON by Gson, with every field kept as a string.
 */
package com.project.paylitehrms.model

import com.google.gson.annotations.SerializedName

/**
 * Each default is an empty string, which a missing key leaves in place.
 */
data class MyDependentListModel(

    @SerializedName("ID")
    var ID: String = "",

    @SerializedName("NAME")
    var NAME: String = "",

    @SerializedName("Sex")
    var Sex: String = "",

    @SerializedName("DateOfJoining")
    var dateOfJoining: String = "",

    @SerializedName("Relation")
    var relation: String = "",

    @SerializedName("IsEmployed")
    var IsEmployed: String = "",

)

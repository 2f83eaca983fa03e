package com.project.paylitehrms.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One entry of GetUserCompany's UserCompanyList. Serializable because LoginActivity passes the
 * list to CompanyActivity as an Intent extra; every field has a default, so UserCompanyData()
 * works and keys absent from the JSON stay "".
 */
data class UserCompanyData(
    @SerializedName("CompanyID")
    var companyID: String = "",

    @SerializedName("CompanyName")
    var companyName: String = "",

    @SerializedName(value = "CurrencySymbol", alternate = ["CompanyCurrency"])
    var currencySymbol: String = ""
) : Serializable

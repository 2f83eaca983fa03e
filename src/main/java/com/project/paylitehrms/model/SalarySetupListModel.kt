/*
 * Holds one employee's salary setup as Gson maps it from JSON: lists of allowances and deductions
 * alongside identity, department, grade and pay fields. Every property has a default, so the data
 * class gets a no-argument constructor and any key missing from the JSON leaves an empty list or
 * empty string instead of null.
 */
package com.project.paylitehrms.model

import com.google.gson.annotations.SerializedName

/**
 * Basic, gross salary and both progression dates are kept as plain strings, so callers must parse
 * them before doing arithmetic or comparing dates.
 */
data class SalarySetupListModel(
    @SerializedName("SalaryAllowances")
    var SalaryAllowances: ArrayList<SalaryAllowanceListModel> = arrayListOf(),
    @SerializedName("SalaryDeductions")
    var SalaryDeductions: ArrayList<SalaryDeductionsData> = arrayListOf(),
    @SerializedName("ID")
    var ID: String = "",
    @SerializedName("EmployeeCode")
    var EmployeeCode: String = "",
    @SerializedName("Employee")
    var Employee: String = "",
    @SerializedName("Department")
    var Department: String = "",
    @SerializedName("Grade")
    var Grade: String = "",
    @SerializedName("Designation")
    var Designation: String = "",
    @SerializedName("ActualProgressionDate")
    var actualProgressionDate: String = "",
    @SerializedName("CurrencySymbol")
    var currencySymbol: String = "",
    @SerializedName("Basic")
    var basic: String = "",
    @SerializedName("GrossSalary")
    var grossSalary: String = "",
    @SerializedName("ProgressionDueDate")
    var progressionDueDate: String = ""
)

/*
 * Gson maps the TemplateId, TemplateCode and TemplateName keys onto String vars; unlike the leave
 * models, this class implements no Parcelable.
 */
package com.project.paylitehrms.model

import com.google.gson.annotations.SerializedName

data class LetterTemplateListModel(

	@field:SerializedName("TemplateId")
	var templateId: String = "",

	@field:SerializedName("TemplateCode")
	var TemplateCode: String = "",

	@field:SerializedName("TemplateName")
	var templateName: String = "",
)

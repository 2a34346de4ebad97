package com.daldavo.data.serialization.responses

import com.google.gson.annotations.SerializedName
import com.daldavo.domain.models.file.DomainFile
import com.daldavo.domain.models.questions.QuestionSubcategory

/**
 * The icon arrives as a file object under "file", whose own file is the icon's Uri. Every field
 * is nullable.
 */
data class QuestionCategoryResponse(
    @SerializedName("id") val id: Int?,
    @SerializedName("title") val title: String?,
    @SerializedName("file") val file: DomainFile?,
    @SerializedName("subcategories") val subcategories: List<QuestionSubcategory>?
)

/*
 * Holds one subcategory's id and title from JSON, both nullable.
 */
package com.daldavo.data.serialization.responses

import com.google.gson.annotations.SerializedName

data class QuestionSubcategoryResponse(
    @SerializedName("id") val id: Int?,
    @SerializedName("title") val title: String?
)

/*
 * Gson request body for submitting a question with an optional category id, title and text.
 */
package com.daldavo.data.serialization.requests

import com.google.gson.annotations.SerializedName

data class QuestionRequest(
    @SerializedName("categoryId")
    val categoryId: Int?,
    @SerializedName("questionTitle")
    val questionTitle: String?,
    @SerializedName("questionText")
    val questionText: String?
)

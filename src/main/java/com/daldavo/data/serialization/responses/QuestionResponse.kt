/*
 * Carries a question summary parsed by Gson from JSON; all fields are nullable, and author and
 * status are read directly into domain types.
 */
package com.daldavo.data.serialization.responses

import com.google.gson.annotations.SerializedName
import com.daldavo.domain.models.questions.QuestionStatus
import com.daldavo.domain.models.user.Author

/**
 * activityCount reads the hasNewActivity key as an integer.
 */
data class QuestionResponse(
    @SerializedName("author") val author: Author?,
    @SerializedName("id") val id: Int?,
    @SerializedName("questionTitle") val title: String?,
    @SerializedName("questionText") val text: String?,
    @SerializedName("questionDate") val date: String?,
    @SerializedName("status") val status: QuestionStatus?,
    @SerializedName("stars") val rating: Int?,
    @SerializedName("hasNewActivity") val activityCount: Int?
)

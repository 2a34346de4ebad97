/*
 * Carries one question's full details as Gson reads them from JSON; each field is nullable, so an
 * absent key yields null.
 */
package com.daldavo.data.serialization.responses

import com.google.gson.annotations.SerializedName
import com.daldavo.domain.models.questions.QuestionStatus
import com.daldavo.domain.models.user.Author

/**
 * Property names differ from keys: answer reads answerTitle, date reads questionDate, rating reads
 * stars.
 */
data class QuestionDetailsResponse(
    @SerializedName("id") val id: Int?,
    @SerializedName("author") val author: Author?,
    @SerializedName("questionTitle") val questionTitle: String?,
    @SerializedName("questionText") val questionText: String?,
    @SerializedName("answerTitle") val answer: String?,
    @SerializedName("questionDate") val date: String?,
    @SerializedName("status") val status: QuestionStatus?,
    @SerializedName("stars") val rating: Int?
)

package com.daldavo.data.serialization.responses

import com.google.gson.annotations.SerializedName
import com.daldavo.domain.models.questions.QuestionSubcategory

/**
 * userVoteValue is the user's vote, if any; isUserVote says whether one was given. Every field is
 * nullable.
 */
data class FaqDetailsResponse(
    @SerializedName("id") val id: Int?,
    @SerializedName("question") val question: String?,
    @SerializedName("answer") val answer: String?,
    @SerializedName("userVoteValue") val userVoteValue: Boolean?,
    @SerializedName("isUserVote") val isUserVote: Boolean?,
    @SerializedName("subcategory") val subcategory: QuestionSubcategory?
)

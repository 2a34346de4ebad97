/*
 * Carries a question with its true and false vote counts parsed by Gson; any absent key stays
 * null.
 */
package com.daldavo.data.serialization.responses

import com.google.gson.annotations.SerializedName

data class FaqResponse(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("question")
    val question: String?,
    @SerializedName("voteTrue")
    val voteTrue: Int?,
    @SerializedName("voteFalse")
    val voteFalse: Int?
)

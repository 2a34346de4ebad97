/*
 * Builds FaqDetails from JSON by deserializing a FaqDetailsResponse through the Gson context. Its
 * fields are mapped over, and the user's boolean vote is turned into a FaqUserFeedback value.
 */
package com.daldavo.data.serialization.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.daldavo.data.serialization.responses.FaqDetailsResponse
import com.daldavo.domain.models.questions.FaqDetails
import com.daldavo.domain.models.questions.FaqUserFeedback
import java.lang.reflect.Type

object FaqDetailsAdapter : JsonDeserializer<FaqDetails> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): FaqDetails {
        // A null result from the context becomes a JsonParseException. Below, an absent id falls
        // back to 0, question and answer fall back to empty strings, and subcategory passes
        // through unchanged.
        val response = context.deserialize<FaqDetailsResponse>(
            json,
            object : TypeToken<FaqDetailsResponse>() {}.type
        ) ?: throw JsonParseException("Required value is null of type '${FaqDetailsResponse::class}'.")

        // hasFeedbackBeenGiven comes from its own flag and defaults to false, independently of whether
        // userVoteValue is set.
        return FaqDetails(
            id = response.id ?: 0,
            question = response.question.orEmpty(),
            answer = response.answer.orEmpty(),
            userVote = when (response.userVoteValue) {
                // true gives AnswerWasUseful and false gives AnswerWasUseless. A missing
                // userVoteValue gives a null userVote, unlike FeedbackAdapter, which defaults it
                // to useful.
                true -> FaqUserFeedback.AnswerWasUseful
                false -> FaqUserFeedback.AnswerWasUseless
                else -> null
            },
            hasFeedbackBeenGiven = response.isUserVote ?: false,
            subcategory = response.subcategory,
        )
    }
}

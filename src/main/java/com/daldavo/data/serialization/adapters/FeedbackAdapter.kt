/*
 * Converts feedback JSON into a Feedback model. The Gson context builds a FeedbackResponse, its
 * boolean value becomes a FaqUserFeedback, and its datetime string is parsed with DateUtil.
 */
package com.daldavo.data.serialization.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.daldavo.core.date.DateUtil
import com.daldavo.data.serialization.responses.FeedbackResponse
import com.daldavo.domain.models.questions.FaqUserFeedback
import com.daldavo.domain.models.questions.Feedback
import java.lang.reflect.Type

object FeedbackAdapter : JsonDeserializer<Feedback> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Feedback {
        val response = context.deserialize<FeedbackResponse>(
            json,
            object : TypeToken<FeedbackResponse>() {}.type
        ) ?: throw JsonParseException("Required value is null of type '${FeedbackResponse::class}'.")

        // An absent id becomes 0. date stays null when datetime is absent; otherwise it is parsed
        // with the YYYY_MM_DD__hhmmss pattern.
        return Feedback(
            id = response.id ?: 0,
            value = when (response.value) {
                // A missing value is treated like true, so the result always has a value. For
                // example, {"value": null} yields AnswerWasUseful, the same as {"value": true}.
                true -> FaqUserFeedback.AnswerWasUseful
                false -> FaqUserFeedback.AnswerWasUseless
                else -> FaqUserFeedback.AnswerWasUseful
            },
            date = response.datetime?.let { datetime ->
                DateUtil.toLocalDateTime(
                    datetime, DateUtil.Patterns.YYYY_MM_DD__hhmmss.pattern
                )
            }
        )
    }
}

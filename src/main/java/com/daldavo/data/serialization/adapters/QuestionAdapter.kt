/*
 * Builds the domain Question from its JSON by reading it first as QuestionResponse and then
 * filling gaps. Title and text get empty strings, and the date string is parsed into a
 * LocalDateTime. makeZeroNull is applied to rating. author passes through unchanged and may stay
 * null.
 */
package com.daldavo.data.serialization.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.daldavo.core.date.DateUtil
import com.daldavo.core.extensions.String.makeZeroNull
import com.daldavo.data.serialization.responses.QuestionResponse
import com.daldavo.domain.models.questions.Question
import com.daldavo.domain.models.questions.QuestionStatus
import java.lang.reflect.Type

internal object QuestionAdapter : JsonDeserializer<Question> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Question {
        val responseType = object : TypeToken<QuestionResponse>() {}.type
        // If the element is JSON null, the context yields a null response, which is rejected with
        // a JsonParseException naming the response class.
        val response: QuestionResponse = context.deserialize<QuestionResponse?>(json, responseType)
            ?: throw JsonParseException("Required value is null of type '${QuestionResponse::class}'.")
        // A missing id or activity count becomes 0 and a missing status becomes OnModeration.
        // QuestionDetails uses -1 and InProgress as its fallbacks instead.
        return Question(
            id = response.id ?: 0,
            author = response.author,
            title = response.title.orEmpty(),
            text = response.text.orEmpty(),
            date = response.date?.let {
                // The date string is parsed with the YYYY_MM_DD__hhmmss pattern. A missing date
                // stays null and is never handed to DateUtil.
                DateUtil.toLocalDateTime(it, DateUtil.Patterns.YYYY_MM_DD__hhmmss.pattern)
            },
            status = response.status ?: QuestionStatus.OnModeration,
            rating = response.rating.makeZeroNull(),
            activityCount = response.activityCount ?: 0,
        )
    }
}

/*
 * Produces QuestionDetails from JSON by deserializing into QuestionDetailsResponse and renaming
 * its fields: questionTitle becomes title and questionText becomes question. Title, question and
 * answer all default to empty strings. author passes through untouched, and date is parsed only
 * when present.
 */
package com.daldavo.data.serialization.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.daldavo.core.date.DateUtil
import com.daldavo.data.serialization.responses.QuestionDetailsResponse
import com.daldavo.domain.models.questions.QuestionDetails
import com.daldavo.domain.models.questions.QuestionStatus
import java.lang.reflect.Type

internal object QuestionDetailsAdapter : JsonDeserializer<QuestionDetails> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): QuestionDetails {
        val responseType = object : TypeToken<QuestionDetailsResponse>() {}.type
        // A null response, such as from a JSON null, stops with a JsonParseException rather than
        // producing a placeholder model.
        val response: QuestionDetailsResponse = context.deserialize<QuestionDetailsResponse?>(json, responseType)
            ?: throw JsonParseException("Required value is null of type '${QuestionDetailsResponse::class}'.")
        // A missing id falls back to -1 and a missing status to InProgress. rating passes through
        // as received, without the makeZeroNull step that QuestionAdapter applies.
        return QuestionDetails(
            id = response.id ?: -1,
            author = response.author,
            title = response.questionTitle.orEmpty(),
            question = response.questionText.orEmpty(),
            answer = response.answer.orEmpty(),
            date = response.date?.let {
                // Uses the same DateUtil pattern as QuestionAdapter, so both question models read
                // their date strings in one shared format.
                DateUtil.toLocalDateTime(it, DateUtil.Patterns.YYYY_MM_DD__hhmmss.pattern)
            },
            status = response.status ?: QuestionStatus.InProgress,
            rating = response.rating
        )
    }
}

/*
 * Builds QuestionsMetaData for a page of questions by reading QuestionsMetaDataResponse and
 * copying its fields across. The question list defaults to empty and the total to 0. The paging
 * values stay nullable, so a missing meta block yields a Meta whose four fields are all null.
 */
package com.daldavo.data.serialization.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.daldavo.data.serialization.responses.QuestionsMetaDataResponse
import com.daldavo.domain.models.questions.QuestionsMetaData
import java.lang.reflect.Type

internal object QuestionsMetaDataAdapter : JsonDeserializer<QuestionsMetaData> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): QuestionsMetaData {
        val responseType = object : TypeToken<QuestionsMetaDataResponse>() {}.type
        val response: QuestionsMetaDataResponse = context.deserialize<QuestionsMetaDataResponse?>(json, responseType)
            ?: throw JsonParseException("Required value is null of type '${QuestionsMetaDataResponse::class}'.")
        return QuestionsMetaData(
            questions = response.questions.orEmpty(),
            totalQuestionsCount = response.totalQuestionCount ?: 0,
            meta = QuestionsMetaData.Meta(
                currentPage = response.meta?.currentPage,
                perPage = response.meta?.perPage,
                pageCount = response.meta?.pageCount,
                totalCount = response.meta?.totalCount
            )
        )
    }
}

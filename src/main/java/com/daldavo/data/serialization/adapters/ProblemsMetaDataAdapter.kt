/*
 * Turns a JSON element into a ProblemsMetaData model. Gson first maps it onto
 * ProblemsMetaDataResponse, and this adapter then copies the fields across with defaults. A
 * missing problem list becomes empty, missing counts become 0, and the four paging values stay
 * nullable inside Meta.
 */
package com.daldavo.data.serialization.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.daldavo.data.serialization.responses.ProblemsMetaDataResponse
import com.daldavo.domain.models.problem.ProblemsMetaData
import java.lang.reflect.Type

internal object ProblemsMetaDataAdapter : JsonDeserializer<ProblemsMetaData> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ProblemsMetaData {
        // The anonymous TypeToken subclass captures the response type, so the context deserializes
        // the element as ProblemsMetaDataResponse rather than as ProblemsMetaData.
        val responseType = object : TypeToken<ProblemsMetaDataResponse>() {}.type
        // A JSON null makes the context return null, and that case becomes a JsonParseException
        // instead of an empty model.
        val response: ProblemsMetaDataResponse = context.deserialize<ProblemsMetaDataResponse?>(json, responseType)
            ?: throw JsonParseException("Required value is null of type '${ProblemsMetaDataResponse::class}'.")
        return ProblemsMetaData(
            problems = response.problems.orEmpty(),
            totalRecordsCount = response.totalRecordsCount ?: 0,
            totalTimelineRecordsCount = response.totalTimelineRecordsCount ?: 0,

            meta = ProblemsMetaData.Meta(
                currentPage = response.meta?.currentPage,
                perPage = response.meta?.perPage,
                pageCount = response.meta?.pageCount,
                totalCount = response.meta?.totalCount
            )
        )
    }
}

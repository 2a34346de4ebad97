/*
 * Converts a consent JSON element into the ConsentPersonalData domain model. The Gson context
 * first builds a ConsentPersonalDataResponse, and only its text is then copied into the model.
 */
package com.daldavo.data.serialization.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.daldavo.data.serialization.responses.ConsentPersonalDataResponse
import com.daldavo.domain.models.info.ConsentPersonalData
import java.lang.reflect.Type

object ConsentPersonalDataAdapter : JsonDeserializer<ConsentPersonalData> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): ConsentPersonalData {
        // A null result from the context, as for a JSON null, becomes a JsonParseException instead
        // of a model, and Gson passes that exception on to its caller.
        val response = context.deserialize<ConsentPersonalDataResponse>(
            json,
            object : TypeToken<ConsentPersonalDataResponse>() {}.type
        ) ?: throw JsonParseException("Required value is null of type '${ConsentPersonalDataResponse::class}'.")
        // A missing text field yields an empty string, so the model never gets null text.
        return ConsentPersonalData(response.text.orEmpty())
    }
}

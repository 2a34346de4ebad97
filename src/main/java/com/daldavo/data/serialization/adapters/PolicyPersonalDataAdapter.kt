/*
 * Converts a policy JSON element into the domain PolicyPersonalData, with the Gson context parsing
 * it as PolicyPersonalDataResponse and this adapter keeping only its text.
 */
package com.daldavo.data.serialization.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.daldavo.data.serialization.responses.PolicyPersonalDataResponse
import com.daldavo.domain.models.info.PolicyPersonalData
import java.lang.reflect.Type

object PolicyPersonalDataAdapter : JsonDeserializer<PolicyPersonalData> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): PolicyPersonalData {
        val type = object : TypeToken<PolicyPersonalDataResponse>() {}.type

        // A null from the context raises JsonParseException instead of returning a partial object.
        val response = context.deserialize<PolicyPersonalDataResponse>(json, type)
            ?: throw JsonParseException("Required value is null of type '${PolicyPersonalDataResponse::class}'.")

        return response.run {
            // Absent text is turned into an empty string, so the domain text is never null.
            PolicyPersonalData(
                text = text.orEmpty()
            )
        }
    }
}

/*
 * Maps an ESIA authorization JSON element to GosUslugiData. It deserializes an
 * EsiaAuthorizationResponse through the Gson context and copies its user and token.
 */
package com.daldavo.data.serialization.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.daldavo.data.serialization.responses.EsiaAuthorizationResponse
import com.daldavo.domain.models.authorization.GosUslugiData
import java.lang.reflect.Type

object EsiaAuthorizationAdapter : JsonDeserializer<GosUslugiData> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext,
    ): GosUslugiData {
        // A null result from the context is rejected with a JsonParseException rather than
        // producing empty data.
        val response = context.deserialize<EsiaAuthorizationResponse>(
            json,
            object : TypeToken<EsiaAuthorizationResponse>() {}.type
        ) ?: throw JsonParseException("Required value is null of type '${EsiaAuthorizationResponse::class}'.")
        // user is passed on as received, while a missing token becomes an empty string.
        return GosUslugiData(
            user = response.user,
            token = response.token.orEmpty()
        )
    }
}

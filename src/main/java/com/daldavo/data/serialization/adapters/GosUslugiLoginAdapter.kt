/*
 * Maps a login JSON element to GosUslugiLogin. It deserializes a GosUslugiLoginResponse through
 * the Gson context and takes its redirection URL.
 */
package com.daldavo.data.serialization.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.daldavo.data.serialization.responses.GosUslugiLoginResponse
import com.daldavo.domain.models.authorization.GosUslugiLogin
import java.lang.reflect.Type

object GosUslugiLoginAdapter : JsonDeserializer<GosUslugiLogin> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): GosUslugiLogin {
        // A null result from the context is rejected with a JsonParseException.
        val response = context.deserialize<GosUslugiLoginResponse>(
            json,
            object : TypeToken<GosUslugiLoginResponse>() {}.type
        ) ?: throw JsonParseException("Required value is null of type '${GosUslugiLoginResponse::class}'.")
        // A missing redirectionUrl becomes the literal string "-1", so url is never null.
        return GosUslugiLogin(
            url = response.redirectionUrl ?: "-1"
        )
    }
}

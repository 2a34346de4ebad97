/*
 * Maps a form option JSON element to the domain Options: the Gson context parses it as
 * OptionsResponse, and an absent label or value becomes an empty string.
 */
package com.daldavo.data.serialization.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.daldavo.data.serialization.responses.OptionsResponse
import com.daldavo.domain.models.problem.form.Options
import java.lang.reflect.Type

object OptionsAdapter : JsonDeserializer<Options> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): Options {

        val type = object : TypeToken<OptionsResponse>() {}.type

        // If the context returns null, parsing fails with a JsonParseException that names
        // OptionsResponse.
        val response = context.deserialize<OptionsResponse>(json, type)
            ?: throw JsonParseException("Required value is null of type '${OptionsResponse::class}'.")

        return response.run {
            // An element that carries only a label gives an Options whose value is the empty
            // string.
            Options(
                label = label.orEmpty(),
                value = value.orEmpty()
            )
        }
    }
}

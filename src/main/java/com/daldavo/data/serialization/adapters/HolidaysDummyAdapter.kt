/*
 * Turns a holidays JSON element into the domain HolidaysDummy by first letting the Gson context
 * parse it as HolidaysDummyResponse, then replacing missing fields with defaults.
 */
package com.daldavo.data.serialization.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.daldavo.data.serialization.responses.HolidaysDummyResponse
import com.daldavo.domain.models.support.HolidaysDummy
import java.lang.reflect.Type

object HolidaysDummyAdapter : JsonDeserializer<HolidaysDummy> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): HolidaysDummy {

        val type = object : TypeToken<HolidaysDummyResponse>() {}.type

        // A null result from the context aborts parsing with a JsonParseException.
        val response = context.deserialize<HolidaysDummyResponse>(json, type)
            ?: throw JsonParseException("Required value is null of type '${HolidaysDummyResponse::class}'.")

        return response.run {
            // Missing text becomes an empty string and missing active becomes false.
            HolidaysDummy(
                text = text.orEmpty() ,
                active = active ?: false)
        }
    }
}

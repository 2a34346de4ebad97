/*
 * Builds the domain LockedFields from JSON by letting the Gson context parse a
 * LockedFieldsResponse and then filling each absent flag with a fixed default.
 */
package com.daldavo.data.serialization.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.daldavo.data.serialization.responses.LockedFieldsResponse
import com.daldavo.domain.models.user.LockedFields
import java.lang.reflect.Type

object LockedFieldsAdapter : JsonDeserializer<LockedFields> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): LockedFields {
        val type = object : TypeToken<LockedFieldsResponse>() {}.type

        // A null response from the context stops parsing with a JsonParseException.
        val response = context.deserialize<LockedFieldsResponse>(json, type)
            ?: throw JsonParseException("Required value is null of type '${LockedFieldsResponse::class}'.")

        return response.run {
            // The three name flags default to true when absent, while email and phone default to
            // false; for example a response with every field missing gives firstName, secondName
            // and patronymic true and email and phone false.
            LockedFields(
                firstName = firstName ?: true,
                secondName = secondName ?: true,
                patronymic = patronymic ?: true,
                email = email ?: false,
                phone = phone ?: false
            )
        }
    }
}

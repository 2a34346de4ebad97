/*
 * Gson deserializer that builds Rules in two steps: the context first binds the element to
 * RulesResponse, then the adapter copies its text across.
 */
package com.daldavo.data.serialization.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.daldavo.data.serialization.responses.RulesResponse
import com.daldavo.domain.models.info.Rules
import java.lang.reflect.Type

internal object RulesAdapter: JsonDeserializer<Rules> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): Rules {
        (context
            .deserialize<RulesResponse>(json, object: TypeToken<RulesResponse>() {}.type)
            ?: throw JsonParseException("Required value is null of type '${RulesResponse::class}'."))
            .let {
                // A missing text becomes an empty string. If the context returned null, a
                // JsonParseException was already thrown, so this line only runs with a bound
                // response.
                return Rules(
                    text = it.text ?: ""
                )
            }
    }
}

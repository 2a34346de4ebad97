package com.daldavo.data.serialization.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.daldavo.data.serialization.responses.AngryFormClauseResponse
import com.daldavo.domain.models.problem.form.Clause
import java.lang.reflect.Type

object ClauseAdapter : JsonDeserializer<Clause> {

    override fun deserialize(json: JsonElement,
                             typeOfT: Type?,
                             context: JsonDeserializationContext) =

            (context.deserialize<AngryFormClauseResponse>(json, object : TypeToken<AngryFormClauseResponse>() {}.type)
                    ?: throw JsonParseException("Required value is null of type '${AngryFormClauseResponse::class}'."))
                    .run {
                        // The arguments are positional, so Clause must take value1, value2 and
                        // expression in exactly this order. Each missing value becomes an empty
                        // string. Reordering Clause's parameters would silently swap them, because
                        // all three are strings.
                        Clause(
                                value1 ?: "",
                                value2 ?: "",
                                expression ?: "")
                    }
}

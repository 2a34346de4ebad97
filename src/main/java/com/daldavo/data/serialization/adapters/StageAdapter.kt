/*
 * Gson deserializer that builds a Stage: the context first binds the element to StageResponse,
 * then the adapter copies its fields into the domain model.
 */
package com.daldavo.data.serialization.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.daldavo.data.serialization.responses.StageResponse
import com.daldavo.domain.models.problem.form.Stage
import java.lang.reflect.Type

internal object StageAdapter: JsonDeserializer<Stage> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): Stage {
        (context
            .deserialize<StageResponse>(json, object : TypeToken<StageResponse>(){}.type)
            ?: throw JsonParseException("Required value is null of type '${StageResponse::class}'."))
            .let {
                // A missing name becomes an empty string, while steps is handed over as bound,
                // with no default of its own. A null binding never reaches here because it throws
                // JsonParseException first.
                return Stage(
                    name = it.name ?: "",
                    steps = it.steps
                )
            }
    }
}

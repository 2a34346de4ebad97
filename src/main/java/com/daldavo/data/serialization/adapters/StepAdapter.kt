/*
 * Gson deserializer that maps a StepResponse, bound from the element by the context, onto a Step;
 * a null binding fails with JsonParseException.
 */
package com.daldavo.data.serialization.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.daldavo.data.serialization.responses.StepResponse
import com.daldavo.domain.models.problem.form.Step
import java.lang.reflect.Type

internal object StepAdapter: JsonDeserializer<Step> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): Step {
        (context
            .deserialize<StepResponse>(json, object : TypeToken<StepResponse>() {}.type)
            ?: throw JsonParseException("Required value is null of type '${StepResponse::class}'."))
            .let {
                // Missing name and description become empty strings, while blocks is handed over
                // as bound, with no default of its own.
                return Step(
                    name = it.name ?: "",
                    description = it.description ?: "",
                    blocks = it.blocks,
                )
            }
    }
}

package com.daldavo.data.serialization.adapters

import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import com.daldavo.domain.models.problem.form.output.OutputBlock
import com.daldavo.domain.models.problem.form.output.OutputStep
import java.lang.reflect.Type

/**
 * Writes a step as one object keyed by block name, without a "blocks" wrapper.
 */
object OutputStepAdapter : JsonSerializer<OutputStep> {

    override fun serialize(
        src: OutputStep,
        typeOfSrc: Type?,
        context: JsonSerializationContext
    ): JsonElement = context.serialize(
        src.blocks,
        object : TypeToken<Map<String, OutputBlock>>() {}.type
    )
}

package com.daldavo.data.serialization.adapters

import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import com.daldavo.domain.models.problem.form.output.OutputStage
import com.daldavo.domain.models.problem.form.output.OutputStep
import java.lang.reflect.Type

/**
 * Writes a stage as one object keyed by step name, without a "steps" wrapper. Steps that are null
 * are left out.
 */
object OutputStageAdapter : JsonSerializer<OutputStage> {

    override fun serialize(
        src: OutputStage,
        typeOfSrc: Type?,
        context: JsonSerializationContext
    ): JsonElement = context.serialize(
        src.steps,
        object : TypeToken<Map<String, OutputStep?>>() {}.type
    )
}

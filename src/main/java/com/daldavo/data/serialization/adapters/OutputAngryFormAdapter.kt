package com.daldavo.data.serialization.adapters

import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import com.daldavo.domain.models.problem.form.output.OutputAngryForm
import com.daldavo.domain.models.problem.form.output.OutputStage
import java.lang.reflect.Type

/**
 * Writes the filled form as one object keyed by stage name, without a "stages" wrapper. Stages
 * that are null are left out.
 */
object OutputAngryFormAdapter : JsonSerializer<OutputAngryForm> {

    override fun serialize(
        src: OutputAngryForm,
        typeOfSrc: Type?,
        context: JsonSerializationContext
    ): JsonElement = context.serialize(
        src.stages,
        object : TypeToken<Map<String, OutputStage?>>() {}.type
    )
}

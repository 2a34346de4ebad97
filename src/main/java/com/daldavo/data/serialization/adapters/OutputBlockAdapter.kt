package com.daldavo.data.serialization.adapters

import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import com.daldavo.domain.models.problem.form.output.OutputBlock
import com.daldavo.domain.models.problem.form.output.OutputField
import java.lang.reflect.Type

/**
 * Writes a block as one object keyed by field name, without a "fields" wrapper; each field is
 * written by OutputFieldAdapter.
 */
object OutputBlockAdapter : JsonSerializer<OutputBlock> {

    override fun serialize(
        src: OutputBlock,
        typeOfSrc: Type?,
        context: JsonSerializationContext
    ): JsonElement = context.serialize(
        src.fields,
        object : TypeToken<Map<String, OutputField>>() {}.type
    )
}

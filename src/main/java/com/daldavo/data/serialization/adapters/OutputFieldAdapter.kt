package com.daldavo.data.serialization.adapters

import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.daldavo.domain.models.problem.form.output.OutputField
import java.lang.reflect.Type

/**
 * Writes only the field's value, by its runtime type (a string, a list of file ids and so on).
 * The id and the required and visible flags stay in the app; a hidden field is sent too, with the
 * value it holds.
 */
object OutputFieldAdapter : JsonSerializer<OutputField> {

    override fun serialize(
        src: OutputField,
        typeOfSrc: Type?,
        context: JsonSerializationContext
    ): JsonElement = context.serialize(src.value)
}

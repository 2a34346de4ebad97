package com.daldavo.data.serialization.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.daldavo.data.serialization.responses.AngryFormResponse
import com.daldavo.domain.models.problem.form.AngryForm
import java.lang.reflect.Type

object AngryFormAdapter : JsonDeserializer<AngryForm> {

    /**
     * A null response from the context aborts with JsonParseException instead of producing a form.
     */
    override fun deserialize(json: JsonElement,
                             typeOfT: Type?,
                             context: JsonDeserializationContext) =

            (context.deserialize<AngryFormResponse>(json, object : TypeToken<AngryFormResponse>() {}.type)
                    ?: throw JsonParseException("Required value is null of type '${AngryFormResponse::class}'."))
                    .run {
                        // description falls back to an empty string, while stages is handed over
                        // exactly as the response holds it, with no default.
                        AngryForm(description = description ?: "", stages = stages)
                    }
}

package com.daldavo.data.serialization.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.daldavo.data.serialization.responses.AgreementResponse
import com.daldavo.domain.models.info.Agreement
import java.lang.reflect.Type

object AgreementAdapter : JsonDeserializer<Agreement> {

    /**
     * If the context returns null, the whole parse fails with JsonParseException. Otherwise a
     * missing text becomes an empty string, so Agreement.text is never null when built here.
     */
    override fun deserialize(json: JsonElement,
                             typeOfT: Type?,
                             context: JsonDeserializationContext) =

            (context.deserialize<AgreementResponse>(json, object : TypeToken<AgreementResponse>() {}.type)
                    ?: throw JsonParseException("Required value is null of type '${AgreementResponse::class}'."))
                    .run {
                        Agreement(text = text ?: "")
                    }
}

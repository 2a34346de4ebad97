/*
 * Turns a JSON element into the AboutUs model by having Gson's context read it as an
 * AboutUsResponse, then copying that response's text across with an empty-string default.
 */
package com.daldavo.data.serialization.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.daldavo.data.serialization.responses.AboutUsResponse
import com.daldavo.domain.models.info.AboutUs
import java.lang.reflect.Type

object AboutUsAdapter : JsonDeserializer<AboutUs> {

    /**
     * A null result from the context aborts the parse with JsonParseException rather than yielding
     * a null AboutUs.
     */
    override fun deserialize(json: JsonElement,
                             typeOfT: Type?,
                             context: JsonDeserializationContext) =

            (context.deserialize<AboutUsResponse>(json, object : TypeToken<AboutUsResponse>() {}.type)
                    ?: throw JsonParseException("Required value is null of type '${AboutUsResponse::class}'."))
                    .run {
                        AboutUs(text = text ?: "")
                    }
}

package com.daldavo.data.serialization.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.daldavo.data.serialization.responses.AttachmentResponse
import com.daldavo.domain.models.file.Attachment
import java.lang.reflect.Type

object AttachmentAdapter : JsonDeserializer<Attachment> {

    override fun deserialize(json: JsonElement,
                             typeOfT: Type?,
                             context: JsonDeserializationContext) =

            (context.deserialize<AttachmentResponse>(json, object : TypeToken<AttachmentResponse>() {}.type)
                    ?: throw JsonParseException("Required value is null of type '${AttachmentResponse::class}'."))
                    .run {
                        // A missing title becomes an empty string and a missing size reads as 0,
                        // the same as an empty file. path is passed on as received, with no default.
                        Attachment(
                                path = path,
                                size = size ?: 0,
                                title = title ?: "")
                    }
}

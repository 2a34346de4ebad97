/*
 * Turns a file JSON element into a DomainFile whose file field is a Uri. The Gson context first
 * builds a DomainFileResponse. Its url field, or its file field when url is absent, is made
 * absolute against the server string from the injected Environment. When both are absent, the Uri
 * is built from the file id through the context.
 */
package com.daldavo.data.serialization.adapters

import android.net.Uri
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.reflect.TypeToken
import com.daldavo.data.serialization.responses.DomainFileResponse
import com.daldavo.domain.environment.Environment
import com.daldavo.domain.environment.stringify
import com.daldavo.domain.models.file.DomainFile
import java.lang.reflect.Type

class DomainFileAdapter(private val environment: Environment) :
    JsonDeserializer<DomainFile> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): DomainFile {
        val response = context.deserialize<DomainFileResponse>(
            json,
            object : TypeToken<DomainFileResponse>() {}.type
        ) ?: throw JsonParseException("Required value is null of type '${DomainFileResponse::class}'.")

        val server = environment.server.stringify()
        // url wins over file when both are present.
        val rawFileValue = response.url ?: response.file
        val uri: Uri = if (rawFileValue == null)
            // This path goes through the context rather than Uri.parse, so the Uri depends on the
            // Uri deserializer registered there. The id path is not passed through toAbsoluteUrl.
            context.deserialize(JsonPrimitive("/file/${response.id}"), Uri::class.java)
        else
            Uri.parse(rawFileValue.toAbsoluteUrl(server))

        // Missing fields get defaults: id -1, empty title and type, size 0.
        return DomainFile(
            id = response.id ?: -1,
            file = uri,
            title = response.title ?: "",
            type = response.type ?: "",
            size = response.size ?: 0F,
        )
    }

    // Prefixes relative paths with the server address
    private fun String.toAbsoluteUrl(server: String): String =
        if (startsWith(server)) this else server.trimEnd('/') + this
}

/*
 * Gson adapter for Uri that resolves paths against the configured server when reading, and writes
 * a Uri back as its string form.
 */
package com.daldavo.data.serialization.adapters

import android.net.Uri
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.daldavo.domain.environment.Environment
import com.daldavo.domain.environment.stringify
import java.lang.reflect.Type

internal class UriAdapter(
    private val environment: Environment
): JsonDeserializer<Uri>, JsonSerializer<Uri> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): Uri {

        val path = json.asString
        val serverString = environment.server.stringify()
        // A path that already starts with the server string is kept; otherwise trailing slashes
        // are trimmed from the server before the path is appended, e.g. server "base/" and path
        // "/img" give "base/img".
        val rawUri = if (path.startsWith(serverString)) path else serverString.trimEnd('/') + path

        return Uri.parse(rawUri)
    }

    /**
     * Writes the full string form, so a Uri read by deserialize is written back with the server
     * prefix it gained there.
     */
    override fun serialize(
        src: Uri?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement = JsonPrimitive(src.toString())
}

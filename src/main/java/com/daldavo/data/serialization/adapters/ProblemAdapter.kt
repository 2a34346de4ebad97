/*
 * Builds the domain Problem from JSON: the Gson context parses a ProblemResponse, missing scalars
 * get defaults, and attachments are parsed separately from the raw element. The attachments path
 * first tries a list of file objects with a dedicated Gson using DomainFileAdapter and UriAdapter,
 * both built with the injected environment, and falls back to a plain list of strings.
 */
package com.daldavo.data.serialization.adapters

import android.net.Uri
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.daldavo.core.date.DateUtil
import com.daldavo.core.date.DateUtil.toLocalDateTime
import com.daldavo.core.extensions.String.makeEmptyNull
import com.daldavo.data.serialization.responses.ProblemResponse
import com.daldavo.domain.environment.Environment
import com.daldavo.domain.models.file.DomainFile
import com.daldavo.domain.models.problem.Problem
import com.daldavo.domain.models.problem.ProblemStatus
import java.lang.reflect.Type

class ProblemAdapter(private val environment: Environment) : JsonDeserializer<Problem> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): Problem {

        val type = object : TypeToken<ProblemResponse>() {}.type

        val response = context.deserialize<ProblemResponse>(json, type)
            ?: throw JsonParseException("Required value is null of type '${ProblemResponse::class}'.")

        return response.run {
            // Absent identity becomes -1, counts and rating become 0, text fields become empty
            // strings, status becomes InProgress and approved becomes false; author is passed
            // through unchanged, district and city go through makeEmptyNull, and date is parsed
            // with the YYYY_MM_DD__hhmmss pattern only when present.
            Problem(
                author = author,
                identity = identity ?: -1,
                attachments = deserializeAttachments(this, json, context),
                title = title ?: "",
                text = text ?: "",
                messageCount = messageCount ?: 0,
                incidentImages = incidentImages ?: listOf(),
                developerImages = developerImages ?: listOf<Uri>(),
                status = status ?: ProblemStatus.InProgress,
                district = district?.makeEmptyNull(),
                city = city?.makeEmptyNull(),
                address = address ?: "",
                rating = rating ?: 0,
                timelineRecordsCount = timelineRecordsCount ?: 0,
                recordsCount = recordsCount ?: 0,
                date = date?.toLocalDateTime(DateUtil.Patterns.YYYY_MM_DD__hhmmss.pattern),
                inboundMessageCount = inboundMessageCount ?: 0,
                approved = approved ?: false,
                demands = demands ?: "",
            )
        }
    }

    private fun deserializeAttachments(
        response: ProblemResponse,
        json: JsonElement,
        context: JsonDeserializationContext
    ): List<DomainFile> {
        // The decoded attachments field only decides whether to parse at all; the list itself is
        // rebuilt from the raw JSON, and any non-Iterable value, including null, yields an empty
        // list.
        return when (response.attachments) {
            is Iterable<*> -> {
                // If the raw attachments member is missing or is not a JSON array, the result is
                // an empty list.
                val attachmentsJsonObj = json.asJsonObject["attachments"] as? JsonArray ?: return listOf()
                try {
                    val listType = object : TypeToken<List<DomainFile>>() {}.type
                    // A new Gson with DomainFileAdapter and UriAdapter registered is built on
                    // every call; a JsonSyntaxException from it switches to the string fallback
                    // below.
                    GsonBuilder()
                        .registerTypeAdapter(DomainFile::class.java, DomainFileAdapter(environment))
                        .registerTypeAdapter(Uri::class.java, UriAdapter(environment))
                        .create()
                        .fromJson<List<DomainFile>>(attachmentsJsonObj, listType)
                } catch (ex: JsonSyntaxException) {
                    // attachments may come not as an array of objects,
                    // but just as an array of uris as strings
                    val listType = object : TypeToken<List<String>>() {}.type
                    // The fallback reads the strings with a plain Gson, and a null list from
                    // either branch becomes empty through the elvis after the try.
                    Gson().fromJson<List<String>>(attachmentsJsonObj, listType)
                        ?.map {
                            // Each string goes through the context's Uri deserializer. The file
                            // gets id -1, empty title and type, and size 0.
                            val uri: Uri = context.deserialize(JsonPrimitive(it), Uri::class.java)
                            DomainFile(id = -1, file = uri, title = "", type = "", size = 0f)
                        }
                }
                    ?: listOf()
            }

            else -> listOf()
        }
    }
}

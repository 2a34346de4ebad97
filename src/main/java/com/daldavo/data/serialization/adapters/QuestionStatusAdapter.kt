/*
 * Converts QuestionStatus to and from its wire string through the nested Proxy enum, whose
 * SerializedName values are the strings seen in JSON. serialize maps a status to its Proxy and
 * lets Gson write the name. deserialize reads a Proxy and returns the status it carries. The when
 * below and the Proxy entries are two separate mappings that have to agree.
 */
package com.daldavo.data.serialization.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.daldavo.domain.models.questions.QuestionStatus
import java.lang.reflect.Type

internal object QuestionStatusAdapter : JsonSerializer<QuestionStatus>, JsonDeserializer<QuestionStatus> {

    override fun serialize(src: QuestionStatus, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        val proxy = when (src) {
            // OnModeration is the one status whose Proxy entry has a different name. It goes out
            // as New, which Gson writes as the string new.
            QuestionStatus.OnModeration -> Proxy.New
            QuestionStatus.InProgress -> Proxy.InProgress
            QuestionStatus.Answered -> Proxy.Answered
            QuestionStatus.Rejected -> Proxy.Rejected
        }
        return context.serialize(proxy)!!
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): QuestionStatus {
        val responseType = object : TypeToken<Proxy>() {}.type
        // An unrecognised wire string makes Gson's enum handling produce null, which ends in the
        // JsonParseException below.
        val response: Proxy = context.deserialize<Proxy?>(json, responseType)
            ?: throw JsonParseException("Required value is null of type '${Proxy::class}'.")
        return response.status
    }

    // Wire values of the question status as sent by the server
    enum class Proxy(val status: QuestionStatus) {

        @SerializedName("new") New(QuestionStatus.OnModeration),
        @SerializedName("in_progress") InProgress(QuestionStatus.InProgress),
        @SerializedName("rejected") Rejected(QuestionStatus.Rejected),
        @SerializedName("answered") Answered(QuestionStatus.Answered),
    }
}

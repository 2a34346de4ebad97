/*
 * Converts ProblemStatus to and from its wire string through a private Proxy enum whose
 * @SerializedName values are the strings the Gson context writes and reads. serialize picks the
 * matching Proxy constant and lets the context encode it; deserialize lets the context decode a
 * Proxy and returns its status.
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
import com.daldavo.domain.models.problem.ProblemStatus
import java.lang.reflect.Type

object ProblemStatusAdapter : JsonSerializer<ProblemStatus>, JsonDeserializer<ProblemStatus> {

    override fun serialize(
        src: ProblemStatus,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        // Each status maps to the Proxy constant of the same name, for example
        // ProblemStatus.TimeLeft becomes Proxy.TimeLeft and is written as "time_left".
        return context.serialize(
            when (src) {
                ProblemStatus.Solved -> Proxy.Solved
                ProblemStatus.Closed -> Proxy.Closed
                ProblemStatus.InProgress -> Proxy.InProgress
                ProblemStatus.TimeLeft -> Proxy.TimeLeft
                ProblemStatus.OnModeration -> Proxy.OnModeration
                ProblemStatus.Answered -> Proxy.Answered
                ProblemStatus.Rejected -> Proxy.Rejected
                ProblemStatus.FactsNotConfirmed -> Proxy.FactsNotConfirmed
            }
        )
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ProblemStatus {
        val type = object : TypeToken<Proxy>() {}.type

        // For example "on_moderation" decodes to Proxy.OnModeration and returns
        // ProblemStatus.OnModeration; a null from the context raises JsonParseException.
        val proxy = context.deserialize<Proxy>(json, type)
            ?: throw JsonParseException("Required value is null of type '${Proxy::class}'.")

        return proxy.status
    }

    private enum class Proxy(
        val status: ProblemStatus
    ) {
        @SerializedName("solved") Solved(status = ProblemStatus.Solved),
        @SerializedName("closed") Closed(status = ProblemStatus.Closed),
        @SerializedName("in_progress") InProgress(status = ProblemStatus.InProgress),
        @SerializedName("time_left") TimeLeft(status = ProblemStatus.TimeLeft),
        @SerializedName("on_moderation") OnModeration(status = ProblemStatus.OnModeration),
        @SerializedName("answered") Answered(status = ProblemStatus.Answered),
        @SerializedName("rejected") Rejected(status = ProblemStatus.Rejected),
        @SerializedName("facts_not_confirmed") FactsNotConfirmed(status = ProblemStatus.FactsNotConfirmed)
    }

}

/*
 * Converts FAQ JSON into a Faq model through an intermediate FaqResponse that the Gson context
 * builds.
 */
package com.daldavo.data.serialization.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.daldavo.data.serialization.responses.FaqResponse
import com.daldavo.domain.models.questions.Faq
import java.lang.reflect.Type

object FaqAdapter : JsonDeserializer<Faq> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Faq {
        // A null result from the context is turned into a JsonParseException.
        val response = context.deserialize<FaqResponse>(
            json,
            object : TypeToken<FaqResponse>() {}.type
        ) ?: throw JsonParseException("Required value is null of type '${FaqResponse::class}'.")

        // Absent id and vote counts fall back to 0, and an absent question becomes an empty
        // string. voteTrue feeds usefulVotes and voteFalse feeds uselessVotes.
        return Faq(
            id = response.id ?: 0,
            question = response.question.orEmpty(),
            usefulVotes = response.voteTrue ?: 0,
            uselessVotes = response.voteFalse ?: 0
        )
    }
}

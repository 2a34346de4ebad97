/*
 * Reads a problem rating from JSON by parsing it through the Gson context as ProblemRatingResponse
 * and copying the rating into the domain ProblemRating.
 */
package com.daldavo.data.serialization.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.daldavo.data.serialization.responses.ProblemRatingResponse
import com.daldavo.domain.models.problem.ProblemRating
import java.lang.reflect.Type

object ProblemRatingAdapter : JsonDeserializer<ProblemRating> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ProblemRating {
        val type = object : TypeToken<ProblemRatingResponse>() {}.type

        // The context returning null leads to a JsonParseException naming ProblemRatingResponse.
        val response = context.deserialize<ProblemRatingResponse>(json, type)
            ?: throw JsonParseException("Required value is null of type '${ProblemRatingResponse::class}'.")

        return response.run {
            // A missing rating is stored as 0, so callers cannot tell it apart from a rating that
            // was sent as 0.
            ProblemRating(
                rating = rating ?: 0
            )
        }
    }
}

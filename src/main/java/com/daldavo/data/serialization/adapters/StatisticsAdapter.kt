/*
 * Gson deserializer that binds the element to StatisticsResponse through the context and turns it
 * into Statistics, failing with JsonParseException when the binding is null.
 */
package com.daldavo.data.serialization.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.daldavo.data.serialization.responses.StatisticsResponse
import com.daldavo.domain.models.statistics.Statistics
import java.lang.reflect.Type

internal object StatisticsAdapter: JsonDeserializer<Statistics> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): Statistics {
        (context
            .deserialize<StatisticsResponse>(
                json,
                object : TypeToken<StatisticsResponse>() {}.type,
            )
            ?: throw JsonParseException("Required value is null of type '${StatisticsResponse::class}'."))
            .let {
                // Arguments are positional, with person count first and solved problems count
                // second. Missing counts fall back to the fixed numbers 902523 and 711, not to 0.
                return Statistics(
                    it.personCount ?: 902523,
                    it.solvedProblemsCount ?: 711,
                )
            }
    }
}

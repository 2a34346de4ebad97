/*
 * Gson deserializer that turns a timeline entry into a Timeline: the context binds the element to
 * TimelineResponse, then the adapter fills defaults and converts the date string through DateUtil.
 * A null binding fails with JsonParseException.
 */
package com.daldavo.data.serialization.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.daldavo.core.date.DateUtil
import com.daldavo.data.serialization.responses.TimelineResponse
import com.daldavo.domain.models.problem.Timeline
import java.lang.reflect.Type

internal object TimelineAdapter: JsonDeserializer<Timeline> {

    /**
     * A present date string goes to DateUtil.toLocalDateTime with the patterns hhmm__DD_MM_YY_Dot
     * and hhmm__D_MM_YY_Dot; how one is chosen is up to DateUtil. Missing text becomes an empty
     * string, while parentId and author pass through unchanged.
     */
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): Timeline {
        (context
            .deserialize<TimelineResponse>(
                json,
                object : TypeToken<TimelineResponse>() {}.type
            )
            ?: throw JsonParseException("Required value is null of type '${TimelineResponse::class}'."))
            .let {
                // A missing id becomes -1 and missing attachments become an empty list. A missing
                // date stays null instead of being defaulted, and subtitle is always null here.
                return Timeline(
                    id = it.id ?: -1,
                    parentId = it.parentId,
                    text = it.text ?: "",
                    author = it.author,
                    date = it.date?.let { DateUtil.toLocalDateTime(
                        it,
                        DateUtil.Patterns.hhmm__DD_MM_YY_Dot.pattern,
                        DateUtil.Patterns.hhmm__D_MM_YY_Dot.pattern
                    ) },
                    attachments = it.attachments ?: emptyList(),
                    subtitle = null
                )
            }
    }
}

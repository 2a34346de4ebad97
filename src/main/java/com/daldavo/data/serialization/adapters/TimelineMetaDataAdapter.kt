/*
 * Gson deserializer that builds TimelineMetaData from a response holding a timeline list, a
 * days-left value and a nested paging block. The context binds the element to
 * TimelineMetaDataResponse, and the adapter copies the values across, wrapping the paging values
 * in a new TimelineMetaData.Meta.
 */
package com.daldavo.data.serialization.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.daldavo.data.serialization.responses.TimelineMetaDataResponse
import com.daldavo.domain.models.problem.TimelineMetaData
import java.lang.reflect.Type

internal object TimelineMetaDataAdapter: JsonDeserializer<TimelineMetaData> {

    /**
     * A null binding throws JsonParseException. The Meta object itself is always built, so callers
     * never get a null Meta from this adapter, only possibly null fields inside it. Paging values
     * go in the order current page, per page, page count, total count.
     */
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): TimelineMetaData {
        (context
            .deserialize<TimelineMetaDataResponse>(
                json,
                object : TypeToken<TimelineMetaDataResponse>() {}.type
            )
            ?: throw JsonParseException("Required value is null of type '${TimelineMetaDataResponse::class}'."))
            .let {
                // A missing timeline becomes an empty list, while a missing daysLeft stays null.
                // When meta is absent, all four paging values stay null instead of getting
                // defaults.
                return TimelineMetaData(
                    it.timeline ?: emptyList(),
                    it.daysLeft,
                    TimelineMetaData.Meta(
                        it.meta?.currentPage,
                        it.meta?.perPage,
                        it.meta?.pageCount,
                        it.meta?.totalCount,
                    )
                )
            }
    }
}

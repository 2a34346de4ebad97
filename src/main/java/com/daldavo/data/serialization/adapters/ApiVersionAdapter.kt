package com.daldavo.data.serialization.adapters

import android.net.Uri
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.daldavo.data.serialization.responses.ApiVersionResponse
import com.daldavo.domain.models.statistics.ApiVersion
import java.lang.reflect.Type

object ApiVersionAdapter : JsonDeserializer<ApiVersion> {

    override fun deserialize(json: JsonElement,
                             typeOfT: Type?,
                             context: JsonDeserializationContext) =

            (context.deserialize<ApiVersionResponse>(json, object : TypeToken<ApiVersionResponse>() {}.type)
                    ?: throw JsonParseException("Required value is null of type '${ApiVersionResponse::class}'."))
                    .run {
                        // A missing success flag reads as a valid version. A missing link becomes
                        // Uri.EMPTY rather than null, so callers can use link without a null
                        // check.
                        ApiVersion(
                                valid = success ?: true,
                                message = message ?: "",
                                link = link?.let { Uri.parse(it) } ?: Uri.EMPTY)
                    }
}

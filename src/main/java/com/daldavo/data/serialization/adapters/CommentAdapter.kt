package com.daldavo.data.serialization.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.daldavo.core.date.DateUtil
import com.daldavo.data.serialization.responses.CommentResponse
import com.daldavo.domain.models.problem.Comment
import java.lang.reflect.Type

object CommentAdapter : JsonDeserializer<Comment> {

    override fun deserialize(json: JsonElement,
                             typeOfT: Type?,
                             context: JsonDeserializationContext) =

            (context.deserialize<CommentResponse>(json, object : TypeToken<CommentResponse>() {}.type)
                    ?: throw JsonParseException("Required value is null of type '${CommentResponse::class}'."))
                    .run {
                        // id falls back to the string "-1", and text and attachment fall back to
                        // empty strings. author is passed on as received, with no default.
                        Comment(
                                id = id ?: "-1",
                                author = author,
                                text = text ?: "",
                                date = date?.let {
                                    // Only a present date is parsed, so a missing date leaves
                                    // date null. A date in any format other than this pattern
                                    // is left to DateUtil to handle.
                                    DateUtil.toLocalDateTime(it, DateUtil.Patterns.YYYY_MM_DD__hhmmss.pattern)
                                },
                                attachment = attachment ?: "")
                    }
}

package com.daldavo.data.serialization.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.daldavo.data.serialization.responses.AuthorResponse
import com.daldavo.domain.models.user.Author
import java.lang.reflect.Type

object AuthorAdapter : JsonDeserializer<Author> {

    override fun deserialize(json: JsonElement,
                             typeOfT: Type?,
                             context: JsonDeserializationContext) =

            (context.deserialize<AuthorResponse>(json, object : TypeToken<AuthorResponse>() {}.type)
                    ?: throw JsonParseException("Required value is null of type '${AuthorResponse::class}'."))
                    .run {
                        // A missing id becomes the string "-1", not a number. Each absent name
                        // part becomes an empty string, and avatar is passed through as received,
                        // with no default.
                        Author(
                                id = id ?: "-1",
                                firstName = firstName ?: "",
                                secondName = secondName ?: "",
                                midName = midName ?: "",
                                avatar = avatar)
                    }
}

/*
 * Reads a subcategory JSON object into QuestionSubcategoryResponse through the context and turns
 * it into QuestionSubcategory. A missing id becomes 0 and a missing title becomes an empty string.
 */
package com.daldavo.data.serialization.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.daldavo.data.serialization.responses.QuestionSubcategoryResponse
import com.daldavo.domain.models.questions.QuestionSubcategory
import java.lang.reflect.Type

internal object QuestionSubcategoryAdapter : JsonDeserializer<QuestionSubcategory> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): QuestionSubcategory {
        val responseType = object : TypeToken<QuestionSubcategoryResponse>() {}.type
        // Only a null result is rejected. An object with neither field still becomes a subcategory
        // with id 0 and an empty title.
        val response: QuestionSubcategoryResponse = context.deserialize<QuestionSubcategoryResponse?>(json, responseType)
            ?: throw JsonParseException("Required value is null of type '${QuestionSubcategoryResponse::class}'.")

        return QuestionSubcategory(
            id = response.id ?: 0,
            title = response.title.orEmpty(),
        )
    }
}

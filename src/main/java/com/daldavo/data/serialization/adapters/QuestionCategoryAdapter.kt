/*
 * Maps category JSON onto QuestionCategory through an intermediate QuestionCategoryResponse. The
 * deserialization context fills that response before this adapter substitutes defaults. A missing
 * id becomes 0 and a missing title becomes an empty string.
 */
package com.daldavo.data.serialization.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.daldavo.data.serialization.responses.QuestionCategoryResponse
import com.daldavo.domain.models.questions.QuestionCategory
import java.lang.reflect.Type

internal object QuestionCategoryAdapter : JsonDeserializer<QuestionCategory> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): QuestionCategory {
        val responseType = object : TypeToken<QuestionCategoryResponse>() {}.type
        // When the element is JSON null, the context returns null and the adapter throws a
        // JsonParseException with the response class in its message.
        val response: QuestionCategoryResponse = context.deserialize<QuestionCategoryResponse?>(json, responseType)
            ?: throw JsonParseException("Required value is null of type '${QuestionCategoryResponse::class}'.")

        // icon is null when either file or its nested file is missing. Subcategories default to
        // an empty list and are never null.
        return QuestionCategory(
            id = response.id ?: 0,
            title = response.title.orEmpty(),
            icon = response.file?.file,
            subcategories = response.subcategories.orEmpty()
        )
    }
}

/*
 * Gson deserializer that lets the context bind the element to SubcategoryResponse and then builds
 * a Subcategory from it, throwing JsonParseException if the binding is null.
 */
package com.daldavo.data.serialization.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.daldavo.data.serialization.responses.SubcategoryResponse
import com.daldavo.domain.models.problem.Subcategory
import java.lang.reflect.Type

internal object SubcategoryAdapter: JsonDeserializer<Subcategory> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): Subcategory {
        (context
            .deserialize<SubcategoryResponse>(
                json,
                object : TypeToken<SubcategoryResponse>() {}.type
            )
            ?: throw JsonParseException("Required value is null of type '${SubcategoryResponse::class}'."))
            .let {
                // Arguments go by position: id, title, icon, description. A missing id becomes -1,
                // a missing title or description an empty string; icon passes through without a
                // default.
                return Subcategory(
                    it.id ?: -1,
                    it.title ?: "",
                    it.icon,
                    it.description ?: "",
                )
            }
    }
}

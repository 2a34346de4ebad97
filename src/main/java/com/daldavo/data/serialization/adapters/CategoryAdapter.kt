package com.daldavo.data.serialization.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.daldavo.data.serialization.responses.CategoryResponse
import com.daldavo.domain.models.problem.Category
import java.lang.reflect.Type

object CategoryAdapter : JsonDeserializer<Category> {

    override fun deserialize(json: JsonElement,
                             typeOfT: Type?,
                             context: JsonDeserializationContext) =

            (context.deserialize<CategoryResponse>(json, object : TypeToken<CategoryResponse>() {}.type)
                    ?: throw JsonParseException("Required value is null of type '${CategoryResponse::class}'."))
                    .run {
                        // A missing id becomes -1 and a missing title an empty title. subcategories
                        // is never null, defaulting to an empty list. Both icons are passed on as
                        // received, with no default.
                        Category(
                                id = id ?: -1,
                                title = title ?: "",
                                comment = comment ?: "",
                                iosIcon = iosIcon,
                                androidIcon = androidIcon,
                                subcategories = subcategories ?: emptyList())
                    }
}

/*
 * Converts a form-field JSON element into a Field. The Gson context builds an
 * AngryFormFieldResponse, and its type string is mapped to a FieldType. Options come from the
 * options field or, when that is absent, from a default array read from the raw JSON. An unknown
 * type fails parsing only for fields marked required; other fields are logged and typed None.
 */
package com.daldavo.data.serialization.adapters

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.daldavo.data.serialization.responses.AngryFormFieldResponse
import com.daldavo.domain.models.problem.form.Field
import com.daldavo.domain.models.problem.form.FieldType
import com.daldavo.domain.models.problem.form.Options
import java.lang.reflect.Type

object FieldAdapter : JsonDeserializer<Field> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): Field {
        val response = context.deserialize<AngryFormFieldResponse>(
            json,
            object : TypeToken<AngryFormFieldResponse>() {}.type
        ) ?: throw JsonParseException("Required value is null of type '${AngryFormFieldResponse::class}'.")

        val name: String = response.name ?: ""
        val required: Boolean = response.required ?: false
        val type: FieldType = when (response.type) {
            "simple" -> {
                // Branch order matters here. A simple field with no placeholder and any non-null
                // default becomes Coordinates, even when the default is a list. For example,
                // placeholder null with default "1" gives Coordinates, while placeholder "x" with
                // a list default gives Select.
                when {
                    response.placeholder == null && response.default != null -> FieldType.Coordinates
                    response.default is Iterable<*> -> FieldType.Select
                    else -> FieldType.Simple
                }
            }
            "autocomplete" -> FieldType.Simple
            "select" -> FieldType.Select
            "radio" -> FieldType.Radio
            "files" -> FieldType.Files
            "checkbox" -> FieldType.CheckBox
            else -> {
                // Only an explicit required true throws. A null or false required value falls
                // through to logging and FieldType.None, so one unknown optional field does not
                // abort parsing of the element.
                if (response.required == true) {
                    throw JsonParseException("Undefined required FieldType ${response.type}")
                } else {
                    Log.e("Parse Error", "Undefined required FieldType ${response.type}")
                    FieldType.None
                }
            }
        }

        // default is kept only when it is a string. A list default becomes null here and instead
        // supplies options when options is absent.
        return Field(
            name = name,
            required = required,
            type = type,
            clause = response.clause,
            locked = response.locked ?: false,
            label = response.label,
            default = response.default as? String,
            hint = response.hint,
            placeholder = response.placeholder,
            options = response.options ?: deserializeDefaultAsOptions(response, json),
            defaultOption = response.defaultOption,
            types = response.types ?: listOf(),
            max = response.max,
            positive = response.positive,
            negative = response.negative,
            private = response.`private` ?: false,
        )
    }

    /**
     * Rereads the "default" member from the raw JSON rather than converting response.default, and
     * parses it as a list of Options. It returns an empty list when default is not iterable or the
     * member is not a JSON array.
     */
    private fun deserializeDefaultAsOptions(
        response: AngryFormFieldResponse,
        json: JsonElement
    ): List<Options> {
        return if (response.default is Iterable<*>) {
            val defaultArray = json.asJsonObject.get("default") as? JsonArray
            defaultArray?.let {
                // A fresh Gson instance is used, so adapters registered on the calling context are
                // not applied to these Options.
                Gson().fromJson<List<Options>?>(it, object : TypeToken<List<Options>>() {}.type)
            } ?: listOf()
        } else {
            listOf()
        }
    }
}

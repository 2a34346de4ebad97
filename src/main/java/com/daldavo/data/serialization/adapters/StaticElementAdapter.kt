/*
 * Gson deserializer that builds a StaticElement: the context binds the element to
 * StaticElementResponse, then the adapter maps the raw type string onto a StaticType and copies
 * the remaining fields. A null binding stops parsing with a JsonParseException rather than
 * producing an empty element.
 */
package com.daldavo.data.serialization.adapters

import android.util.Log
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.daldavo.data.serialization.responses.StaticElementResponse
import com.daldavo.domain.models.problem.form.StaticElement
import com.daldavo.domain.models.problem.form.StaticType
import java.lang.reflect.Type

internal object StaticElementAdapter: JsonDeserializer<StaticElement> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): StaticElement {
        (context
            .deserialize<StaticElementResponse>(
                json,
                object : TypeToken<StaticElementResponse>() {}.type
            )
            ?: throw JsonParseException("Required value is null of type '${StaticElementResponse::class}'."))
            .let {
                // Only content, private and required get defaults (empty string, false, false);
                // title, clause, reverseGeocodeUrl and the field-name values are copied exactly as
                // bound.
                return StaticElement(
                    content = it.content ?: "",
                    type = when (it.type) {
                        "fields_group_label" -> StaticType.FieldsGroupLabel
                        "custom_label" -> StaticType.CustomLabel
                        "publicity_label" -> StaticType.PublicityLabel
                        "map_pointer" -> StaticType.MapPointer
                        "warning_label" -> StaticType.WarningLabel
                        else -> {
                            // Any type string outside the five known values, a missing type
                            // included, is logged instead of thrown, so one unknown element does
                            // not fail the whole parse.
                            Log.e("Parse Error", "Undefined StaticType ${it.type}")
                            // Matching is exact and case-sensitive: for example "Warning_Label"
                            // ends up here as StaticType.None.
                            StaticType.None
                        }
                    },
                    title = it.title,
                    clause = it.clause,
                    reverseGeocodeUrl = it.reverseGeocodeUrl,
                    districtField = it.districtField,
                    cityNameField = it.cityNameField,
                    addressField = it.addressField,
                    xField = it.xField,
                    yField = it.yField,
                    zField = it.zField,
                    private = it.private ?: false,
                    required = it.required ?: false,
                )
            }
    }
}

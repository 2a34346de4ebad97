/*
 * Turns a reverse-geocode JSON result into ReverseGeocodeLocation by reading it as
 * ReverseGeocodeLocationResponse and replacing missing values. districtId falls back to -1, and
 * cityName and address fall back to empty strings.
 */
package com.daldavo.data.serialization.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.daldavo.data.serialization.responses.ReverseGeocodeLocationResponse
import com.daldavo.domain.models.region.ReverseGeocodeLocation
import java.lang.reflect.Type

internal object ReverseGeocodeLocationAdapter : JsonDeserializer<ReverseGeocodeLocation> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ReverseGeocodeLocation {
        val responseType = object : TypeToken<ReverseGeocodeLocationResponse>() {}.type
        val response: ReverseGeocodeLocationResponse = context.deserialize<ReverseGeocodeLocationResponse?>(json, responseType)
            ?: throw JsonParseException("Required value is null of type '${ReverseGeocodeLocationResponse::class}'.")

        return ReverseGeocodeLocation(
            districtId = response.districtId ?: -1,
            cityName = response.cityName.orEmpty(),
            address = response.address.orEmpty()
        )
    }
}

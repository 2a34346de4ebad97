/*
 * Holds the district id, city name and address that a reverse-geocode lookup returns, each
 * nullable.
 */
package com.daldavo.data.serialization.responses

import com.google.gson.annotations.SerializedName

data class ReverseGeocodeLocationResponse(
    @SerializedName("districtId") val districtId: Int?,
    @SerializedName("cityName") val cityName: String?,
    @SerializedName("address") val address: String?
)

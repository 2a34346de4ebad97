/*
 * Gson request body with coordinates, sent as lat and lon, plus a provider alias string.
 */
package com.daldavo.data.serialization.requests

import com.google.gson.annotations.SerializedName

data class ReverseGeocodeDataRequest(
    @SerializedName("lat")
    val latitude: Double,
    @SerializedName("lon")
    val longitude: Double,
    @SerializedName("providerAlias")
    val providerAlias: String
)

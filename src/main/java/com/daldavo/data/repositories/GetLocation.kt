package com.daldavo.data.repositories

import com.daldavo.core.network.handleResponse
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.data.serialization.requests.ReverseGeocodeDataRequest
import com.daldavo.domain.models.region.ReverseGeocodeData
import com.daldavo.domain.models.region.ReverseGeocodeLocation

suspend fun MainRepositoryImpl.getLocation(data: ReverseGeocodeData): ResultWrapper<ReverseGeocodeLocation> {
    // Latitude and longitude map to lat and long; the provider is always fixed to "ymaps".
    val request = ReverseGeocodeDataRequest(
        lat = data.latitude,
        long = data.longitude,
        provider = "ymaps"
    )
    return onlineInspectionApi.reverseGeocode(request).handleResponse()
}

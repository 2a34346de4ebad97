/*
 * Reverse-geocodes a coordinate: it copies the domain ReverseGeocodeData into a request, adds the
 * configured provider alias, sends it to onlineInspectionApi and wraps the reply with
 * handleResponse.
 */
package com.daldavo.data.repositories

import com.daldavo.core.network.handleResponse
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.data.serialization.requests.ReverseGeocodeDataRequest
import com.daldavo.domain.environment.MapKitConfig
import com.daldavo.domain.models.region.ReverseGeocodeData
import com.daldavo.domain.models.region.ReverseGeocodeLocation

/**
 * The coordinates are copied as given; latitude and longitude get no range check before the call.
 */
suspend fun MainRepositoryImpl.getLocationResult(data: ReverseGeocodeData): ResultWrapper<ReverseGeocodeLocation> {
    // Latitude and longitude are sent as lat and lon; the provider is always MapKitConfig's alias.
    val request = ReverseGeocodeDataRequest(
        latitude = data.latitude,
        longitude = data.longitude,
        providerAlias = MapKitConfig.providerAlias
    )
    return onlineInspectionApi.reverseGeocode(request).handleResponse()
}

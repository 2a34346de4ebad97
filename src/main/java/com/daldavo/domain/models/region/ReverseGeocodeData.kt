package com.daldavo.domain.models.region

/**
 * Точка на карте, для которой запрашивается адрес.
 *
 * @property latitude Широта.
 * @property longitude Долгота.
 */
data class ReverseGeocodeData(
    val latitude: Double,
    val longitude: Double,
)

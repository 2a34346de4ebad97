/*
 * Reverse-geocodes a map point through the repository and publishes the outcome as a state flow.
 * Callers pass a Point to findPointLocation, and collectors of location see loading first, then
 * whatever ResultWrapper the repository returns.
 */
package com.daldavo.mobile.ui.report_problem.angry_form.step.map

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.data.repositories.MainRepository
import com.daldavo.domain.models.region.ReverseGeocodeData
import com.daldavo.domain.models.region.ReverseGeocodeLocation
import com.yandex.mapkit.geometry.Point
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AngryFormMapViewModel(private val repository: MainRepository) : ViewModel() {

    /**
     * Starts as loading, so a collector that attaches before any lookup sees loading rather than
     * no value.
     */
    private val _location =
        MutableStateFlow<ResultWrapper<ReverseGeocodeLocation>>(ResultWrapper.loading())
    val location: StateFlow<ResultWrapper<ReverseGeocodeLocation>> = _location.asStateFlow()

    fun findPointLocation(point: Point) {
        viewModelScope.launch {
            // The repository result replaces the previous value outright. Each call launches its
            // own coroutine, so with overlapping calls the value left is the one written last.
            _location.update {
                repository.getLocation(
                    ReverseGeocodeData(
                        latitude = point.latitude,
                        longitude = point.longitude
                    )
                )
            }
        }
    }
}

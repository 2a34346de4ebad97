/*
 * Loads statistics and the API version concurrently when the view model is created, exposing each
 * as a state flow that starts as loading. Navigation goes through navigateAfterAnimation, which
 * sends one-shot events whose target depends on the login state from the authorization repository.
 * Unless forced, it checks the version result first: it navigates on an error or a valid version
 * and sends nothing otherwise, such as while the version is still loading.
 */
package com.daldavo.mobile.ui.splash_screen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.data.repositories.AuthorizationRepository
import com.daldavo.domain.data.repositories.MainRepository
import com.daldavo.domain.models.statistics.ApiVersion
import com.daldavo.domain.models.statistics.Statistics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

class SplashScreenViewModel(
    private val mainRepository: MainRepository,
    private val authorizationRepository: AuthorizationRepository
) : ViewModel() {

    private val _statistics = MutableStateFlow<ResultWrapper<Statistics>>(ResultWrapper.loading())
    val statistics: StateFlow<ResultWrapper<Statistics>> = _statistics.asStateFlow()

    private val _version = MutableStateFlow<ResultWrapper<ApiVersion>>(ResultWrapper.loading())
    val version: StateFlow<ResultWrapper<ApiVersion>> = _version.asStateFlow()

    /**
     * Buffered so trySend can queue an event while no collector is active; receiveAsFlow hands
     * each event to only one collector.
     */
    private val _singleEvent = Channel<SingleEvent>(Channel.BUFFERED)
    val singleEvent: Flow<SingleEvent> = _singleEvent.receiveAsFlow()

    init {
        viewModelScope.launch(Dispatchers.IO) {
            // The two child coroutines run in parallel, so the version may arrive before the
            // statistics.
            launch {
                _statistics.update { mainRepository.getStatistics() }
            }
            launch {
                _version.update { mainRepository.getVersion() }
            }
        }
    }

    fun isLoggedIn(): Boolean {
        return authorizationRepository.isLoggedIn()
    }

    fun navigateAfterAnimation(forceNavigate: Boolean = false) {
        // Forcing skips the version check and navigates regardless of the version state.
        if (forceNavigate) {
            if (isLoggedIn()) {
                _singleEvent.trySend(SingleEvent.NavigateToMain)
            } else {
                _singleEvent.trySend(SingleEvent.NavigateToLogin)
            }
            return
        }

        // Navigate only when the version check failed or reported a valid version
        val version = version.value
        // A failed version request still navigates, so the splash screen does not block on it.
        if (version is ResultWrapper.Error) {
            if (isLoggedIn()) {
                _singleEvent.trySend(SingleEvent.NavigateToMain)
            } else {
                _singleEvent.trySend(SingleEvent.NavigateToLogin)
            }
        } else if (version is ResultWrapper.Success && version.data.valid) {
            if (isLoggedIn()) {
                _singleEvent.trySend(SingleEvent.NavigateToMain)
            } else {
                _singleEvent.trySend(SingleEvent.NavigateToLogin)
            }
        }
    }

    sealed class SingleEvent {
        object NavigateToLogin : SingleEvent()
        object NavigateToMain : SingleEvent()
    }
}

/*
 * Tracks one GosUslugi login request as a nullable StateFlow: each request emits loading, then the
 * repository's result, and setAuthorizationLaunched returns it to its initial null. Session
 * clearing and onboarding flags pass straight to the repository.
 */
package com.daldavo.mobile.ui.login.authorization

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.data.repositories.AuthorizationRepository
import com.daldavo.domain.models.authorization.GosUslugiLogin
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AuthorizationViewModel(
    private val repository: AuthorizationRepository,
): ViewModel() {

    /**
     * Null means idle, both at start and after a reset.
     */
    private val _gosusugiLogin = MutableStateFlow<ResultWrapper<GosUslugiLogin>?>(null)
    val gosusugiLogin: StateFlow<ResultWrapper<GosUslugiLogin>?> = _gosusugiLogin.asStateFlow()

    fun getGosuslugiLogin() {
        viewModelScope.launch {
            _gosusugiLogin.update { ResultWrapper.loading() }
            // Suspends until the repository returns, then replaces the loading value.
            _gosusugiLogin.update { repository.getGosuslugiLogin() }
        }
    }

    fun setAuthorizationLaunched() {
        _gosusugiLogin.update { null }
    }

    fun clearAllSessions() {
        viewModelScope.launch {
            // Runs in viewModelScope, so the caller returns before removal finishes, and clearing
            // the ViewModel cancels it.
            repository.removeAllUsers()
        }
    }

    fun shouldShowOnboarding(): Boolean {
        return repository.isFirstLaunch()
    }

    fun setOnboardingShown() {
        repository.setFirstLaunchCompleted()
    }
}

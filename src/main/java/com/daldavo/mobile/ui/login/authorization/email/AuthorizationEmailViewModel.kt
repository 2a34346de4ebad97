/*
 * Runs email-and-password sign-in and a Gosuslugi login request through AuthorizationRepository,
 * publishing each outcome as a read-only nullable StateFlow. Each request emits loading, then the
 * repository result, then null again. After a successful sign-in, setUserLoggedIn stores the user
 * through MainRepository and the token through AuthorizationRepository.
 */
package com.daldavo.mobile.ui.login.authorization.email

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.data.repositories.AuthorizationRepository
import com.daldavo.domain.data.repositories.MainRepository
import com.daldavo.domain.models.authorization.GosUslugiData
import com.daldavo.domain.models.authorization.GosUslugiLogin
import com.daldavo.domain.models.user.User
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class AuthorizationEmailViewModel(
    private val authRepository: AuthorizationRepository,
    private val mainRepository: MainRepository
) : ViewModel() {

    /**
     * Null means no email sign-in is in progress and no result is waiting.
     */
    private val _emailAuthorization = MutableStateFlow<ResultWrapper<GosUslugiData>?>(null)
    val emailAuthorization: StateFlow<ResultWrapper<GosUslugiData>?> = _emailAuthorization.asStateFlow()

    /**
     * Same loading, result and null cycle as the email flow, but for the Gosuslugi login request.
     */
    private val _gosusugiLogin = MutableStateFlow<ResultWrapper<GosUslugiLogin>?>(null)
    val gosusugiLogin: StateFlow<ResultWrapper<GosUslugiLogin>?> = _gosusugiLogin.asStateFlow()


    fun login(email: String, password: String) {
        viewModelScope.launch {
            _emailAuthorization.update {
                ResultWrapper.loading()
            }
            _emailAuthorization.update {
                authRepository.emailAuthorization(email, password)
            }
            // The result is consumed once, then the state is cleared
            _emailAuthorization.update { null }
        }
    }

    /**
     * Saving the user runs in a coroutine, but setLoggedIn runs at once, so the token is stored
     * without waiting for setUser to finish.
     */
    fun setUserLoggedIn(gosUslugiData: GosUslugiData) {
        val token = gosUslugiData.token
        val user: User = gosUslugiData.user
        viewModelScope.launch {
            mainRepository.setUser(user)
        }
        authRepository.setLoggedIn(token)
    }

    /**
     * Takes no credentials and follows the same steps as login.
     */
    fun getGosuslugiLogin() {
        viewModelScope.launch {
            _gosusugiLogin.update {
                ResultWrapper.loading()
            }
            _gosusugiLogin.update {
                authRepository.getGosuslugiLogin()
            }
            // The result is consumed once, then the state is cleared
            _gosusugiLogin.update { null }
        }
    }

}

package com.daldavo.mobile.ui.login.authorization.esia

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.data.repositories.AuthorizationRepository
import com.daldavo.domain.data.repositories.MainRepository
import com.daldavo.domain.environment.stringify
import com.daldavo.domain.models.authorization.GosUslugiData
import com.daldavo.domain.models.user.User
import java.net.IDN
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Authorization ESIA view model.
 *
 * @param authorizationRepository instance of [AuthorizationRepository].
 * @param mainRepository instance of current application repository.
 */
class AuthorizationEsiaViewModel(
    private val authorizationRepository: AuthorizationRepository,
    private val mainRepository: MainRepository,
) : ViewModel() {

    private var code: String? = null
    private var state: String? = null

    private val _esiaAuthorization =
        MutableStateFlow<ResultWrapper<GosUslugiData>?>(null)
    val esiaAuthorization: StateFlow<ResultWrapper<GosUslugiData>?> = _esiaAuthorization.asStateFlow()

    /**
     * Login by ESIA code and state that came from url while client authorized on GosUslugi resource.
     *
     * @param url url contains code and state from GosUslugi resource.
     */
    fun login(url: String) {
        viewModelScope.launch {
            // This must run first: it fills code and state, which the repository call below reads.
            parseAuthorizationUrl(url)
            // Each login replaces the previous result. Observers see null until the first attempt
            // completes.
            _esiaAuthorization.update { _ ->
                authorizationRepository.esiaAuthorization(code.toString(), state.toString())
            }
        }
    }

    /**
     * After proper login method called to save authorization token.
     *
     * @param gosUslugiData data includes user information and authorization token.
     */
    fun setUserLoggedIn(gosUslugiData: GosUslugiData) {
        val token = gosUslugiData.token
        val user: User = gosUslugiData.user

        // The user is saved in a coroutine, so setLoggedIn below runs without waiting for setUser
        // to finish.
        viewModelScope.launch {
            mainRepository.setUser(user)
        }

        authorizationRepository.setLoggedIn(token)
    }

    /**
     * Current server address converted to its ASCII form.
     */
    fun getBaseUrl(): String {
        // Non-ASCII host labels become their Punycode "xn--" form; ASCII hosts pass through
        // unchanged.
        return IDN.toASCII(mainRepository.getEnvironment().server.stringify())
    }

    /**
     * Method that parses authorization url response to extract important data.
     *
     * @param url url that came from ESIA authorization process.
     */
    private fun parseAuthorizationUrl(url: String) {
        val uri = Uri.parse(url)
        // getQueryParameter returns the decoded value, or null when the URL lacks that parameter.
        code = uri.getQueryParameter("code")
        state = uri.getQueryParameter("state")
    }
}

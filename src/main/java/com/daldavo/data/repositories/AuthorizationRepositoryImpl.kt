/*
 * Authorization repository: every server call runs on the IO dispatcher, and each response goes
 * through handleResponse inside returnSafely. Logged-in state is simply whether shared preferences
 * hold an auth token. The login calls here do not store a token themselves, so callers must pass
 * one to setLoggedIn. Ending a session calls the server and then clears the token locally.
 */
package com.daldavo.data.repositories

import com.daldavo.core.network.handleResponse
import com.daldavo.core.wrapper.returnSafely
import com.daldavo.data.networking.OnlineInspectionApi
import com.daldavo.data.serialization.requests.SessionDataRequest
import com.daldavo.data.storage.Storage
import com.daldavo.domain.data.repositories.AuthorizationRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AuthorizationRepositoryImpl(
    private val onlineInspectionApi: OnlineInspectionApi,
    private val sharedPreferences: Storage.SharedPreferences,
    private val database: Storage.Database
) : AuthorizationRepository {

    override suspend fun getGosuslugiLogin() = withContext(Dispatchers.IO) {
        returnSafely {
            handleResponse(
                onlineInspectionApi.getGosuslugiLogin()
            )
        }
    }

    override suspend fun esiaAuthorization(
        code: String,
        state: String
    ) = withContext(Dispatchers.IO) {
        returnSafely {
            handleResponse(
                onlineInspectionApi.esiaAuthorization(code, state)
            )
        }
    }

    override suspend fun emailAuthorization(
        email: String,
        password: String
    ) = withContext(Dispatchers.IO) {
        returnSafely {
            handleResponse(
                onlineInspectionApi.loginViaEmail(
                    SessionDataRequest(
                        email = email,
                        password = password
                    )
                )
            )
        }
    }

    /**
     * Any stored token counts as logged in; the token's content is not checked.
     */
    override fun isLoggedIn() = sharedPreferences.getAuthToken() != null

    override fun setLoggedIn(authToken: String) = sharedPreferences.setAuthToken(authToken)

    // The local token is dropped whatever the server answered.
    override suspend fun clearUserSession() = withContext(Dispatchers.IO) {
        returnSafely {
            handleResponse(
                onlineInspectionApi.clearSession()
            )
        }
    }.also {
        // This runs after the IO block returns, on the caller's dispatcher.
        logout()
    }

    /**
     * Only the local token is cleared here, with no server call; afterwards isLoggedIn returns
     * false.
     */
    override fun logout() = sharedPreferences.setAuthToken(null)

    override suspend fun removeAllUsers() = withContext(Dispatchers.IO) {
        database.clearUsers()
    }

    /**
     * This inverts the stored flag: after setFirstLaunchCompleted stores true, this returns false.
     */
    override fun isFirstLaunch() = !sharedPreferences.isFirstLaunch()

    override fun setFirstLaunchCompleted() = sharedPreferences.setFirstTimeLaunched(true)

}

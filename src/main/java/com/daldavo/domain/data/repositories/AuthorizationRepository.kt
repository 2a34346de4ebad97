/*
 * Declares sign-in and session operations. Email/password and code/state authorization and the
 * login lookup are suspend calls returning ResultWrapper. Alongside them are session and user
 * cleanup, plus synchronous calls that set, query and clear the logged-in state and the
 * first-launch flag.
 */
package com.daldavo.domain.data.repositories

import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.models.authorization.GosUslugiData
import com.daldavo.domain.models.authorization.GosUslugiLogin

interface AuthorizationRepository {
    suspend fun emailAuthorization(email: String, password: String): ResultWrapper<GosUslugiData>
    suspend fun esiaAuthorization(code: String, state: String): ResultWrapper<GosUslugiData>
    suspend fun getGosuslugiLogin(): ResultWrapper<GosUslugiLogin>

    suspend fun clearUserSession(): ResultWrapper<Unit>
    suspend fun removeAllUsers()

    fun setLoggedIn(authToken: String)
    fun isLoggedIn(): Boolean
    fun logout()

    fun isFirstLaunch(): Boolean
    fun setFirstLaunchCompleted()
}

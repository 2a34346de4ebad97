/*
 * Adds the stored auth token as an XAuthToken header to each outgoing request when one exists, and
 * otherwise passes the request on without it.
 */
package com.daldavo.data.networking.interceptors

import com.daldavo.data.storage.Storage
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class AuthHeaderInterceptor(
    private val sharedPreferences: Storage.SharedPreferences
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val newRequest = request.newBuilder()

        // getAuthToken is called on every request, so a token saved or cleared later affects the
        // next request.
        sharedPreferences.getAuthToken()?.let { authToken ->
            newRequest.addHeader("XAuthToken", authToken)
        }

        return chain.proceed(newRequest.build())
    }
}

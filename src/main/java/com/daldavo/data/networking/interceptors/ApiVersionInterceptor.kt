package com.daldavo.data.networking.interceptors

import com.daldavo.domain.environment.ApiVersionConfig
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Tags every request passing through the client with the API version of ApiVersionConfig.
 */
class ApiVersionInterceptor: Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newRequest = request.newBuilder()
        // addHeader appends, so any apiVersion header already on the request is sent alongside
        // this one.
        newRequest.addHeader("apiVersion", ApiVersionConfig.version.toString())
        return chain.proceed(newRequest.build())
    }
}

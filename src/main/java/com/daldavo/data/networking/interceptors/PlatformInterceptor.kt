/*
 * Adds a platform header with the value android to each request it intercepts; addHeader appends
 * rather than replacing an existing header of that name.
 */
package com.daldavo.data.networking.interceptors

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class PlatformInterceptor: Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newRequest = request.newBuilder()
        newRequest.addHeader("platform", "android")
        return chain.proceed(newRequest.build())
    }
}

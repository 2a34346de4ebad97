/*
 * Registers an OkHttp-backed loader so Glide fetches URL images through a client with 30-second
 * read and connect timeouts that runs ApiVersionInterceptor on each request. The annotation makes
 * Glide generate its entry point under the name GlideExtended.
 */
package com.daldavo.mobile

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.daldavo.data.networking.interceptors.ApiVersionInterceptor
import java.io.InputStream
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

@com.bumptech.glide.annotation.GlideModule(glideName = "GlideExtended")
class GlideModule : AppGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        val client = OkHttpClient.Builder()
            .readTimeout(30L, TimeUnit.SECONDS)
            .connectTimeout(30L, TimeUnit.SECONDS)
            .addInterceptor(ApiVersionInterceptor())
            .build()

        // append puts this factory after any loaders already registered for GlideUrl to
        // InputStream.
        registry.append(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(client))
    }
}

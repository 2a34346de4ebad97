/*
 * Gson fills redirectionUrl from the JSON "url" key, or leaves it null if absent.
 */
package com.daldavo.data.serialization.responses

import com.google.gson.annotations.SerializedName

data class GosUslugiLoginResponse(
    @SerializedName("url")
    val redirectionUrl: String?
)

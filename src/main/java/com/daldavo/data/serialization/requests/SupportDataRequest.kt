/*
 * Gson request body with optional device and system strings and a message for support.
 */
package com.daldavo.data.serialization.requests

import com.google.gson.annotations.SerializedName

data class SupportDataRequest(
    @SerializedName("device")
    val device: String?,
    @SerializedName("system")
    val system: String?,
    @SerializedName("message")
    val message: String?
)

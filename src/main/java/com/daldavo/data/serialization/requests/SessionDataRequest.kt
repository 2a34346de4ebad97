package com.daldavo.data.serialization.requests

import com.google.gson.annotations.SerializedName

/**
 * Credentials for signing in by e-mail; both are sent as typed, without trimming.
 */
data class SessionDataRequest(
    @SerializedName("email")
    val email: String,
    @SerializedName("password")
    val password: String
)

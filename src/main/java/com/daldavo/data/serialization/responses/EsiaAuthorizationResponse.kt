package com.daldavo.data.serialization.responses

import com.google.gson.annotations.SerializedName
import com.daldavo.domain.models.user.User

/**
 * user parses straight into the domain User and is declared non-null, but Gson skips Kotlin null
 * checks, so a missing "user" still leaves it null. token is null when absent.
 */
data class EsiaAuthorizationResponse(
    @SerializedName("user") val user: User,
    @SerializedName("token") val token: String?
)

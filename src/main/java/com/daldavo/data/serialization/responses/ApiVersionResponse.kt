/*
 * Reads a version check reply: a success flag, a message and a link, each nullable.
 */
package com.daldavo.data.serialization.responses

import com.google.gson.annotations.SerializedName

data class ApiVersionResponse(
    @SerializedName("success") val success: Boolean?,
    @SerializedName("message") val message: String?,
    @SerializedName("link") val link: String?
)

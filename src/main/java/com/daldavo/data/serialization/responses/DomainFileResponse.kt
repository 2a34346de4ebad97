package com.daldavo.data.serialization.responses

import com.google.gson.annotations.SerializedName

/**
 * url and file are raw path strings, made absolute by DomainFileAdapter. Every field is nullable.
 */
data class DomainFileResponse(
    @SerializedName("id") val id: Int?,
    @SerializedName("url") val url: String?,
    @SerializedName("file") val file: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("size") val size: Float?
)

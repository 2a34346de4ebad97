package com.daldavo.data.serialization.responses

import com.google.gson.annotations.SerializedName

/**
 * Like the other info texts, text is filled from the JSON key "content" and is null when absent.
 */
data class ConsentPersonalDataResponse(
    @SerializedName("content")
    val text: String?
)

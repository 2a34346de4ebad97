/*
 * Gson fills text from the JSON "content" key, leaving it null if absent.
 */
package com.daldavo.data.serialization.responses

import com.google.gson.annotations.SerializedName

data class PolicyPersonalDataResponse(
    @SerializedName("content")
    val text: String?
)

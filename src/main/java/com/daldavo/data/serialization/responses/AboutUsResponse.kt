/*
 * Gson reads the JSON "content" key into text, which may be null.
 */
package com.daldavo.data.serialization.responses

import com.google.gson.annotations.SerializedName

data class AboutUsResponse(
    @SerializedName("content") val text: String?
)

/*
 * Holds rules text from JSON, where the content key maps to text.
 */
package com.daldavo.data.serialization.responses

import com.google.gson.annotations.SerializedName

data class RulesResponse(
    @SerializedName("content") val text: String?
)

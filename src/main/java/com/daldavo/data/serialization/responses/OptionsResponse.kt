/*
 * Carries one label and value pair, both strings that stay null when missing from the JSON.
 */
package com.daldavo.data.serialization.responses

import com.google.gson.annotations.SerializedName

data class OptionsResponse(
    @SerializedName("label")
    val label: String?,
    @SerializedName("value")
    val value: String?
)

/*
 * Gson reads the agreement reply's "content" key into text, which may be null.
 */
package com.daldavo.data.serialization.responses

import com.google.gson.annotations.SerializedName

data class AgreementResponse(
    @SerializedName("content") val text: String?
)

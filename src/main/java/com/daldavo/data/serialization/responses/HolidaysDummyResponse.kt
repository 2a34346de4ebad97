/*
 * Pairs a text with an active flag; Gson leaves either null when its key is absent.
 */
package com.daldavo.data.serialization.responses

import com.google.gson.annotations.SerializedName

data class HolidaysDummyResponse(
    @SerializedName("text")
    val text: String?,
    @SerializedName("active")
    val active: Boolean?
)

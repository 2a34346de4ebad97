/*
 * Holds one boolean feedback value with its id and a datetime that is kept as unparsed text.
 */
package com.daldavo.data.serialization.responses

import com.google.gson.annotations.SerializedName

data class FeedbackResponse(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("value")
    val value: Boolean?,
    @SerializedName("datetime")
    val datetime: String?
)

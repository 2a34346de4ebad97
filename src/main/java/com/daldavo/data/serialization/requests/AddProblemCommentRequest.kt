/*
 * Gson request body pairing comment text with an optional attachment id.
 */
package com.daldavo.data.serialization.requests

import com.google.gson.annotations.SerializedName

data class AddProblemCommentRequest(
    @SerializedName("text")
    val text: String,
    @SerializedName("attachmentId")
    val attachmentId: Long?
)

package com.daldavo.data.serialization.requests

import com.google.gson.annotations.SerializedName

/**
 * The vote on a FAQ answer: true when it was useful, false when it was not. Sent under the same
 * key "value" that FeedbackResponse reads back.
 */
data class FeedbackRequest(
    @SerializedName("value")
    val value: Boolean
)

/*
 * Wraps a single nullable integer rating read from the JSON "rating" key.
 */
package com.daldavo.data.serialization.responses

import com.google.gson.annotations.SerializedName

data class ProblemRatingResponse(
    @SerializedName("rating")
    val rating: Int?
)

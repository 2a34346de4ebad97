/*
 * Gson request body sending the rating property under the JSON key stars.
 */
package com.daldavo.data.serialization.requests

import com.google.gson.annotations.SerializedName

data class RateQuestionRequest(
    @SerializedName("stars")
    val rating: Int
)

/*
 * Holds two counts read from JSON; the Kotlin name solvedProblemsCount differs from its key
 * solvedProblemCount.
 */
package com.daldavo.data.serialization.responses

import com.google.gson.annotations.SerializedName

data class StatisticsResponse(
    @SerializedName("personCount") val personCount: Int?,
    @SerializedName("solvedProblemCount") val solvedProblemsCount: Int?
)

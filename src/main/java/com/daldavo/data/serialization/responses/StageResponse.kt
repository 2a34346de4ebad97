/*
 * Holds a stage's nullable name and its list of steps, parsed directly into domain models.
 */
package com.daldavo.data.serialization.responses

import com.google.gson.annotations.SerializedName
import com.daldavo.domain.models.problem.form.Step

data class StageResponse(
    @SerializedName("name") val name: String?,
    @SerializedName("steps") val steps: List<Step>
)

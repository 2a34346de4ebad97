/*
 * Models one step read from JSON: a name, a description and its list of domain Block objects.
 */
package com.daldavo.data.serialization.responses

import com.google.gson.annotations.SerializedName
import com.daldavo.domain.models.problem.form.Block

data class StepResponse(
    @SerializedName("name") val name: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("blocks") val blocks: List<Block>
)

/*
 * Holds a form's optional description and its stages, which Gson reads directly as domain Stage
 * objects.
 */
package com.daldavo.data.serialization.responses

import com.google.gson.annotations.SerializedName
import com.daldavo.domain.models.problem.form.Stage

data class AngryFormResponse(
    @SerializedName("description") val description: String?,
    @SerializedName("stages") val stages: List<Stage>,
)

package com.daldavo.data.serialization.responses

import com.google.gson.annotations.SerializedName
import com.daldavo.domain.models.problem.form.Field
import com.daldavo.domain.models.problem.form.StaticElement

/**
 * fields, staticContent and order parse straight into domain models and are declared non-null,
 * but Gson skips Kotlin null checks, so a missing key still leaves them null.
 */
data class BlockResponse(
    @SerializedName("name") val name: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("fields") val fields: Map<String, Field>,
    @SerializedName("staticContent") val staticContent: Map<String, StaticElement>,
    @SerializedName("order") val order: List<String>,
    @SerializedName("content") val content: String?,
    @SerializedName("private") val `private`: Boolean?
)

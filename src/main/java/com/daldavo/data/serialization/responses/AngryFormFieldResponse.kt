/*
 * Describes one form field as Gson reads it from JSON: its name, type, label, hint and placeholder
 * texts, flags such as required, locked and private, a max limit, and default values. Clause and
 * options are read straight into domain model types, not into other response classes. Every
 * property is nullable, so a missing key leaves it null.
 */
package com.daldavo.data.serialization.responses

import com.google.gson.annotations.SerializedName
import com.daldavo.domain.models.problem.form.Clause
import com.daldavo.domain.models.problem.form.Options

data class AngryFormFieldResponse(
    @SerializedName("name") val name: String?,
    @SerializedName("required") val required: Boolean?,
    @SerializedName("type") val type: String?,
    @SerializedName("clause") val clause: Clause?,
    @SerializedName("locked") val locked: Boolean?,
    @SerializedName("label") val label: String?,
    @SerializedName("default") val `default`: Any?,
    @SerializedName("defaultOption") val defaultOption: String?,
    @SerializedName("hint") val hint: String?,
    @SerializedName("placeholder") val placeholder: String?,
    @SerializedName("options") val options: List<Options>?,
    @SerializedName("types") val types: List<String>?,
    @SerializedName("max") val max: Int?,
    @SerializedName("positive") val positive: String?,
    @SerializedName("negative") val negative: String?,
    @SerializedName("private") val `private`: Boolean?
)

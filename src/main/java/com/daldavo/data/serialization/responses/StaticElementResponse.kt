/*
 * Describes one static form element as Gson reads it from JSON, with each property tied to its
 * JSON key by @SerializedName.
 */
package com.daldavo.data.serialization.responses

import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.daldavo.domain.models.problem.form.Clause

/**
 * Every property is nullable, so a key missing from the JSON leaves it null; clause and
 * reverseGeocodeUrl are read straight into Clause and Uri types rather than plain strings.
 */
data class StaticElementResponse(
    @SerializedName("content") val content: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("clause") val clause: Clause?,
    @SerializedName("reverseGeocodeURL") val reverseGeocodeUrl: Uri?,
    @SerializedName("districtField") val districtField: String?,
    @SerializedName("cityNameField") val cityNameField: String?,
    @SerializedName("addressField") val addressField: String?,
    @SerializedName("XField") val xField: String?,
    @SerializedName("YField") val yField: String?,
    @SerializedName("ZField") val zField: String?,
    @SerializedName("private") val private: Boolean?,
    @SerializedName("required") val required: Boolean?)

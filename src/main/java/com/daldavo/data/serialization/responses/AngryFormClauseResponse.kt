/*
 * Holds a form clause: two string values and the JSON "expr" key, read into expression.
 */
package com.daldavo.data.serialization.responses

import com.google.gson.annotations.SerializedName

data class AngryFormClauseResponse(
    @SerializedName("value1") val value1: String?,
    @SerializedName("value2") val value2: String?,
    @SerializedName("expr") val expression: String?,
)

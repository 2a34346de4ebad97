/*
 * Holds one nullable Boolean flag per profile field, filled by Gson; the JSON key "midName" fills
 * patronymic, and any absent key gives null.
 */
package com.daldavo.data.serialization.responses

import com.google.gson.annotations.SerializedName

data class LockedFieldsResponse(
    @SerializedName("firstName")
    val firstName: Boolean?,
    @SerializedName("secondName")
    val secondName: Boolean?,
    @SerializedName("midName")
    val patronymic: Boolean?,
    @SerializedName("email")
    val email: Boolean?,
    @SerializedName("phone")
    val phone: Boolean?
)

/*
 * Gson request body for person profile fields; every field is nullable, and several Kotlin names
 * differ from their JSON keys.
 */
package com.daldavo.data.serialization.requests

import com.google.gson.annotations.SerializedName

/**
 * JSON keys midName, nicknameFirstName and nicknameSecondName carry patronymic, publicFirstName
 * and publicSecondName.
 */
data class PersonRequest(
    @SerializedName("firstName")
    val firstName: String?,
    @SerializedName("secondName")
    val secondName: String?,
    @SerializedName("midName")
    val patronymic: String?,
    @SerializedName("nicknameFirstName")
    val publicFirstName: String?,
    @SerializedName("nicknameSecondName")
    val publicSecondName: String?,
    @SerializedName("email")
    val email: String?,
    @SerializedName("phone")
    val phone: String?,
    @SerializedName("avatarId")
    val avatarId: Int?,
    @SerializedName("agree")
    val agree: Boolean?,
    @SerializedName("personalDataAgree")
    val personalDataAgree: Boolean?
)

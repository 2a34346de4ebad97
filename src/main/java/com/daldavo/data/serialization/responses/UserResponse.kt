package com.daldavo.data.serialization.responses

import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.daldavo.domain.models.user.LockedFields

/**
 * The keys are those PersonRequest sends: patronymic is read from "midName" and the public names
 * from "nicknameFirstName" and "nicknameSecondName". lockedFields is declared non-null, but Gson
 * skips Kotlin null checks, so a missing key still leaves it null; every other field is nullable.
 */
data class UserResponse(
    @SerializedName("id") val id: String?,
    @SerializedName("firstName") val firstName: String?,
    @SerializedName("secondName") val secondName: String?,
    @SerializedName("nicknameFirstName") val publicFirstName: String?,
    @SerializedName("nicknameSecondName") val publicSecondName: String?,
    @SerializedName("midName") val patronymic: String?,
    @SerializedName("email") val email: String?,
    @SerializedName("phone") val phone: String?,
    @SerializedName("avatar") val avatar: Uri?,
    @SerializedName("problemCounter") val problemCounter: Int?,
    @SerializedName("timelineRecorsCount") val timelineRecorsCount: Int?,
    @SerializedName("totalProblemCounter") val totalProblemCounter: Int?,
    @SerializedName("totalRecordsCount") val totalRecordsCount: Int?,
    @SerializedName("totalQuestionCounter") val totalQuestionCounter: Int?,
    @SerializedName("active") val active: Boolean?,
    @SerializedName("lockedFields") val lockedFields: LockedFields,
    @SerializedName("agree") val agree: Boolean?,
    @SerializedName("personalDataAgree") val personalDataAgree: Boolean?
)

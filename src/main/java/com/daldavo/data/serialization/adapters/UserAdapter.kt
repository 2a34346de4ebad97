/*
 * Gson deserializer that turns a user payload into a User: the context binds the element to
 * UserResponse, then the adapter fills each missing field with a default, so every field except
 * avatar and lockedFields gets a non-null value.
 */
package com.daldavo.data.serialization.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.daldavo.data.serialization.responses.UserResponse
import com.daldavo.domain.models.user.User
import java.lang.reflect.Type

internal object UserAdapter: JsonDeserializer<User> {

    /**
     * If the context returns null, a JsonParseException naming UserResponse is thrown before any
     * field is read. avatar and lockedFields are copied as bound, with no defaults, so whatever
     * the response holds, null included, reaches User. The counters are taken one by one from the
     * response; none is derived from another here.
     */
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): User {
        (context
            .deserialize<UserResponse>(json, object : TypeToken<UserResponse>() {}.type)
            ?: throw JsonParseException("Required value is null of type '${UserResponse::class}'."))
            .let {
                // The id falls back to the string "-1", not a number. Missing names and contacts
                // become empty strings, missing counters become 0 and missing flags become false.
                return User(
                    id = it.id ?: "-1",
                    firstName = it.firstName ?: "",
                    secondName = it.secondName ?: "",
                    publicFirstName = it.publicFirstName ?: "",
                    publicSecondName = it.publicSecondName ?: "",
                    patronymic = it.patronymic ?: "",
                    email = it.email ?: "",
                    phone = it.phone ?: "",
                    avatar = it.avatar,
                    problemCounter = it.problemCounter ?: 0,
                    timelineRecorsCount = it.timelineRecorsCount ?: 0,
                    totalProblemCounter = it.totalProblemCounter ?: 0,
                    totalRecordsCount = it.totalRecordsCount ?: 0,
                    totalQuestionCounter = it.totalQuestionCounter ?: 0,
                    active = it.active ?: false,
                    lockedFields = it.lockedFields,
                    agree = it.agree ?: false,
                    personalDataAgree = it.personalDataAgree ?: false,
                )
            }
    }
}

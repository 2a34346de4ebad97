/*
 * Pushes a user's profile to the API as a PersonRequest and returns the ResultWrapper unchanged.
 * On success, it also writes the user returned by the server into the local database, so the
 * cached copy follows the server's version.
 */
package com.daldavo.data.repositories

import com.daldavo.core.network.handleResponse
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.core.wrapper.ifSuccess
import com.daldavo.data.serialization.requests.PersonRequest
import com.daldavo.domain.models.user.User

internal suspend fun MainRepositoryImpl.setUserResult(
    user: User,
    avatarId: Int?
): ResultWrapper<User> {
    return onlineInspectionApi
        .putPerson(
            user.run {
                // For example, an explicit avatarId of 7 wins, a null avatarId with a URI ending
                // in 42 sends 42, and a non-numeric ending sends null.
                PersonRequest(
                    firstName,
                    secondName,
                    patronymic,
                    publicFirstName,
                    publicSecondName,
                    email,
                    phone,
                    // Falls back to the numeric id at the end of the current avatar URI
                    avatarId ?: avatar?.lastPathSegment?.toIntOrNull(),
                    agree,
                    personalDataAgree
                )
            }
        )
        .handleResponse()
        .also { resultWrapper ->
            resultWrapper.ifSuccess?.data?.also {
                // Runs only when the result is a success with non-null data, so a failed call
                // leaves the stored user as it was.
                database.setUser(it)
            }
        }
}

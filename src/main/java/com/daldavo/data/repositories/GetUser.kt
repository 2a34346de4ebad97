/*
 * Returns the current user from the Room database or, when asked, from the API, and stores a
 * successful API result in the database.
 */
package com.daldavo.data.repositories

import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.core.wrapper.ifSuccess
import com.daldavo.core.wrapper.returnSafely
import com.daldavo.domain.models.user.User
import kotlinx.coroutines.coroutineScope

suspend fun MainRepositoryImpl.getUserResult(shouldLoadFromApi: Boolean): ResultWrapper<User> = coroutineScope {
    // With no stored user this yields an error result rather than a success holding null.
    if (!shouldLoadFromApi) return@coroutineScope ResultWrapper.success(
        database.getUser()
            ?: return@coroutineScope ResultWrapper.error(
                Exception("No user found in Room Database"),
                "Пользователь не найден"
            )
    )
    returnSafely { fetchUser() }.apply {
        // Only successful non-null data is saved; apply hands back the original result unchanged,
        // including errors.
        ifSuccess?.data?.let { database.setUser(it) }
    }
}

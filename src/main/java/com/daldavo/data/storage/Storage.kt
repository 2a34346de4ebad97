package com.daldavo.data.storage

import com.daldavo.domain.environment.Environment
import com.daldavo.domain.models.user.User

/**
 * Environment, user id and auth token persist across launches; logging is read back as an int but
 * set from a boolean.
 */
interface Storage {
    interface SharedPreferences {
        var environment: Environment
        var userId: String
        var authToken: String

        // Read back as an int, written as an on/off flag
        val logging: Int
        fun setLogging(shouldLogging: Boolean)

        val isFirstLaunch: Boolean
        fun setFirstTimeLaunched(isFirstLaunch: Boolean)
    }

    interface Database {
        /**
         * Returns null when no user is stored.
         */
        fun getUser() : User?
        fun setUser(user: User)
        fun deleteUser(user: User)
        /**
         * Removes every stored user, not only the one getUser returns.
         */
        fun clearUsers()
    }
}

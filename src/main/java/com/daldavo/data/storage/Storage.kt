package com.daldavo.data.storage

import com.daldavo.domain.environment.Environment
import com.daldavo.domain.models.user.User

/**
 * Environment, user id and auth token persist across launches; logging is read back as an int but
 * set from a boolean.
 */
interface Storage {
    interface SharedPreferences {
        fun setEnvironment(environment: Environment)
        fun getEnvironment(): Environment
        fun setUserId(userId: String)
        fun getUserId(): String

        /**
         * Null when no token is stored; setting null removes it.
         */
        fun setAuthToken(token: String?)
        fun getAuthToken(): String?

        // Read back as an int, written as an on/off flag
        fun getLogging(): Int
        fun setLogging(shouldLogging: Boolean)

        fun isFirstLaunch(): Boolean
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

/*
 * Keeps app settings and session values in one SharedPreferences instance under fixed string keys.
 * Each setter writes through edit().apply(), which updates the in-memory values at once and writes
 * to disk in the background, so a following getter already sees the new value. Each getter
 * supplies a default for a key that was never written.
 */
package com.daldavo.data.storage.shared_preferences

import android.content.SharedPreferences
import com.daldavo.data.storage.Storage
import com.daldavo.domain.environment.Environment
import com.daldavo.domain.environment.EnvironmentId

class SharedPreferencesImpl(
    private val sharedPreferences: SharedPreferences
) : Storage.SharedPreferences {

    /**
     * These strings are the stored keys, so renaming one leaves any value saved under the old name
     * unread.
     */
    private val ENVIRONMENT_CODE = "environmentCode"
    private val LOGGING_CODE = "loggingCode"
    private val AUTH_TOKEN_CODE = "authTokenCode"
    private val USER_ID_CODE = "userIdCode"
    private val FIRST_LAUNCH_CODE = "firstLaunchCode"

    override fun setEnvironment(environment: Environment) {
        sharedPreferences.edit().putInt(ENVIRONMENT_CODE, environment.identity).apply()
    }

    override fun getEnvironment(): Environment {
        // Looks up the stored environment.identity against the EnvironmentId constants. A missing
        // key reads as -1, and that or any other unmatched number falls back to ProductionHttps.
        return when (sharedPreferences.getInt(ENVIRONMENT_CODE, -1)) {
            EnvironmentId.production -> Environment.ProductionHttps
            EnvironmentId.productionHttp -> Environment.ProductionHttp
            EnvironmentId.test -> Environment.TestHttps
            EnvironmentId.testHttp -> Environment.TestHttp
            else -> Environment.ProductionHttps
        }
    }

    /**
     * The flag is stored as an Int, 1 for true and 0 for false, not as a Boolean.
     */
    override fun setLogging(shouldLogging: Boolean) {
        if (shouldLogging) {
            sharedPreferences.edit().putInt(LOGGING_CODE, 1).apply()
        } else {
            sharedPreferences.edit().putInt(LOGGING_CODE, 0).apply()
        }
    }

    /**
     * Returns -1 when logging was never set, so a caller can tell "unset" apart from 0 (off).
     */
    override fun getLogging(): Int {
        return sharedPreferences.getInt(LOGGING_CODE, -1)
    }

    override fun getAuthToken(): String? {
        return sharedPreferences.getString(AUTH_TOKEN_CODE, null)
    }

    /**
     * A null token is allowed; SharedPreferences treats putString with null as removing the key,
     * so getAuthToken then returns null.
     */
    override fun setAuthToken(token: String?) {
        sharedPreferences.edit().putString(AUTH_TOKEN_CODE, token).apply()
    }

    override fun setUserId(userId: String) {
        sharedPreferences.edit().putString(USER_ID_CODE, userId).apply()
    }

    /**
     * Returns "-1" when no id is stored; the elvis also covers the nullable return type of
     * getString.
     */
    override fun getUserId(): String {
        return sharedPreferences.getString(USER_ID_CODE, "-1") ?: "-1"
    }

    override fun setFirstTimeLaunched(isFirstLaunch: Boolean) {
        sharedPreferences.edit().putBoolean(FIRST_LAUNCH_CODE, isFirstLaunch).apply()
    }

    /**
     * Reads false when the flag was never written.
     */
    override fun isFirstLaunch(): Boolean {
        return sharedPreferences.getBoolean(FIRST_LAUNCH_CODE, false)
    }
}

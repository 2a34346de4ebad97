@file:JvmName("ResultWrapperKt")

package com.daldavo.core.wrapper

import android.util.Log
import com.daldavo.core.exceptions.AuthException
import kotlinx.coroutines.CoroutineScope

/**
 * The generic cast is unchecked but holds, because an out T receiver only yields T. Anything other
 * than Success gives null.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Any> ResultWrapper<out T>.getIfSuccess(): ResultWrapper.Success<T>? = when {
    this is ResultWrapper.Success -> this as ResultWrapper.Success<T>
    else -> null
}

suspend inline fun <T : Any> returnSafely(
    scope: CoroutineScope,
    message: String = "Проверьте подключение к интернету",
    crossinline content: suspend CoroutineScope.() -> ResultWrapper<out T>
): ResultWrapper<out T> = try {
    // AuthException propagates to the caller, rebuilt with only its message. Any other Exception
    // becomes an Error carrying the given message.
    scope.content()
} catch (authException: AuthException) {
    Log.e("Authorization Error", "User Authorization Token has expired.")
    throw AuthException(authException.message.toString())
} catch (exception: Exception) {
    ResultWrapper.error(exception, message)
}

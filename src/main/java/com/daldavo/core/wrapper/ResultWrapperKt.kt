@file:JvmName("ResultWrapperKt")

package com.daldavo.core.wrapper

import android.util.Log
import com.daldavo.core.exceptions.AuthException
import kotlinx.coroutines.CancellationException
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

/**
 * Property form of getIfSuccess(). A result typed with nullable data, such as
 * ResultWrapper<User?>, gives Success<User>, because Success never holds null.
 */
@Suppress("UNCHECKED_CAST")
val <T : Any> ResultWrapper<T?>.ifSuccess: ResultWrapper.Success<T>?
    @JvmName("ifSuccessProperty") get() = this as? ResultWrapper.Success<T>

suspend inline fun <T : Any> returnSafely(
    scope: CoroutineScope,
    message: String = "Проверьте подключение к интернету",
    crossinline content: suspend CoroutineScope.() -> ResultWrapper<out T>
): ResultWrapper<out T> = try {
    // AuthException propagates to the caller, rebuilt with only its message. Any other Exception
    // except cancellation, which is rethrown, becomes an Error carrying the given message.
    scope.content()
} catch (authException: AuthException) {
    Log.e("Authorization Error", "User Authorization Token has expired.")
    throw AuthException(authException.message.toString())
} catch (cancellationException: CancellationException) {
    throw cancellationException
} catch (exception: Exception) {
    ResultWrapper.error(exception, message)
}

/**
 * The same inside a coroutine, e.g. withContext(Dispatchers.IO) { returnSafely { … } }, with the
 * surrounding scope as scope.
 */
@JvmName("returnSafelyInScope")
suspend inline fun <T : Any> CoroutineScope.returnSafely(
    message: String = "Проверьте подключение к интернету",
    crossinline content: suspend CoroutineScope.() -> ResultWrapper<out T>
): ResultWrapper<out T> = returnSafely(this, message, content)

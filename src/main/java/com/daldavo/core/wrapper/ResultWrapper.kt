/*
 * Sealed result type with success, error and loading cases, each with an optional message; the
 * companion builders only call the constructors. DATA is covariant, so Error and Loading, which
 * hold no data, fit any expected result type.
 */
package com.daldavo.core.wrapper

sealed class ResultWrapper<out DATA> {
    /**
     * Only Success bounds DATA to non-null types, so its data is never null.
     */
    data class Success<out DATA : Any>(val data: DATA, val message: String? = null) :
        ResultWrapper<DATA>()

    data class Error<out DATA>(val exception: Exception? = null, val message: String? = null) :
        ResultWrapper<DATA>()

    data class Loading<out DATA>(val progress: Float? = null, val message: String? = null) :
        ResultWrapper<DATA>()

    companion object {
        fun <DATA : Any> success(data: DATA, message: String? = null): Success<DATA> =
            Success(data, message)

        fun <DATA> error(
            exception: Exception? = null,
            message: String? = null
        ): Error<DATA> = Error(exception, message)

        fun <DATA> loading(progress: Float? = null, message: String? = null): Loading<DATA> =
            Loading(progress, message)
    }
}

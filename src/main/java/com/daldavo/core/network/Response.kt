/*
 * Turns a Retrofit Response into a ResultWrapper: a successful call with a body becomes success,
 * and other outcomes become error wrappers holding an Exception and a user-facing message. For
 * failed calls the error body is read as text and parsed with org.json. The JSON shape decides the
 * message and status, and a JSONObject status of 401 is thrown as AuthException instead of
 * returned.
 */
package com.daldavo.core.network

import com.daldavo.core.exceptions.AuthException
import com.daldavo.core.wrapper.ResultWrapper
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import retrofit2.Response

/**
 * Call form of [handleResponse]: handleResponse(response) is response.handleResponse().
 */
@JvmName("handleResponseOf")
fun <T : Any> handleResponse(response: Response<T>): ResultWrapper<T> = response.handleResponse()

fun <T : Any> Response<T>.handleResponse(): ResultWrapper<T> {
    if (isSuccessful) {
        val body = body()
        // A null body hits the inner return, which exits the whole function, not just run.
        return (body?.let { ResultWrapper.success(it) } ?: run {
            return ResultWrapper.error(
                Exception("Empty Body received"),
                "Произошла ошибка"
            )
        })
    } else {
        errorBody()?.let {
            // A body that is not an object or array, such as plain text, parses to another value
            // and falls into the else branch.
            val errorBodyAsJson = JSONTokener(it.charStream().readText()).nextValue()
            var status: Int? = null
            val message: String
            when (errorBodyAsJson) {
                is JSONArray -> {
                    message = errorBodyAsJson.optJSONObject(0)?.opt("message")?.toString()
                        ?: "Произошла ошибка"
                }
                is JSONObject -> {
                    // get throws JSONException when an object body has no "message" key.
                    message = errorBodyAsJson.get("message").toString()
                    // status stays null if "status" is missing or its text is not a whole
                    // number.
                    status = errorBodyAsJson.opt("status")?.toString()?.toIntOrNull()
                }
                else -> {
                    message = "Проверьте подключение к интернету"
                }
            }
            // Only the JSONObject branch sets status, so a 401 sent inside an array body is
            // returned, not thrown.
            if (status == 401) {
                val e = AuthException("401: No auth exception")
                throw e
            }
            // Status 404 gives "404: No auth exception"; a null status gives "null: No auth
            // exception".
            return ResultWrapper.error(Exception("$status: No auth exception"), message)
        }
        return ResultWrapper.error(Exception("No error body\n"), "Произошла ошибка")
    }
}

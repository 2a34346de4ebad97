/*
 * Checks how the handleResponse extension turns Retrofit responses into ResultWrapper values: a
 * present body becomes Success, while a missing body and error bodies become Error with a message.
 * A 401 error throws AuthException instead of returning. The error helper lets each case choose
 * both the HTTP code and the body text that gets parsed.
 */
package com.daldavo.core.network

import com.daldavo.core.exceptions.AuthException
import com.daldavo.core.wrapper.ResultWrapper
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Response

class ResponseTest {
    /**
     * The body is typed as JSON, so handleResponse parses it as the server's error payload.
     */
    private fun error(code: Int, body: String): Response<String> =
        Response.error(code, body.toResponseBody("application/json".toMediaType()))

    @Test
    fun `a body is a success, a missing body an error`() {
        assertEquals("ok", (Response.success("ok").handleResponse() as ResultWrapper.Success).data)
        // A success whose body is null is still expected to become an Error, with the same
        // fallback message as the empty array below.
        val empty = Response.success<String>(null).handleResponse()
        assertEquals("Произошла ошибка", (empty as ResultWrapper.Error).message)
    }

    @Test(expected = AuthException::class)
    fun `status 401 in the error body throws AuthException`() {
        // Both the HTTP code and the body's status are 401, so this test alone does not show which
        // of the two the code reads.
        error(401, """{"message": "Нет доступа", "status": 401}""").handleResponse()
    }

    @Test
    fun `the server's message is read from an object, with or without status, or the first of an array`() {
        val fromObject = error(400, """{"message": "Неверный пароль", "status": 400}""").handleResponse()
        assertEquals("Неверный пароль", (fromObject as ResultWrapper.Error).message)
        val withoutStatus = error(404, """{"message": "Не найдено"}""").handleResponse()
        assertEquals("Не найдено", (withoutStatus as ResultWrapper.Error).message)
        // An empty array has no first element to read a message from, so the fallback message is
        // expected.
        val emptyArray = error(422, "[]").handleResponse()
        assertEquals("Произошла ошибка", (emptyArray as ResultWrapper.Error).message)
        val fromArray = error(422, """[{"message": "Поле не заполнено"}, {"message": "другое"}]""").handleResponse()
        assertEquals("Поле не заполнено", (fromArray as ResultWrapper.Error).message)
        // A bare JSON string has no message field, and the result is only checked for containing
        // the word "подключение", not matched in full.
        val plain = error(500, "\"down\"").handleResponse()
        assertTrue((plain as ResultWrapper.Error).message!!.contains("подключение"))
    }
}

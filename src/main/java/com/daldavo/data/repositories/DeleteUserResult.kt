/*
 * Calls the argument-less person deletion endpoint and wraps its response as a ResultWrapper of
 * Unit.
 */
package com.daldavo.data.repositories

import com.daldavo.core.network.handleResponse
import com.daldavo.core.wrapper.ResultWrapper

import kotlin.Unit

suspend fun MainRepositoryImpl.deleteUserResult(): ResultWrapper<Unit> {
    val response = onlineInspectionApi.deletePerson()
    return handleResponse(response)
}

/*
 * Requests the AngryForm for a given category id and wraps the API response via handleResponse.
 */
package com.daldavo.data.repositories

import com.daldavo.core.network.handleResponse
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.models.problem.form.AngryForm

suspend fun MainRepositoryImpl.angryFormResult(categoryId: Int): ResultWrapper<AngryForm> {
    val response = onlineInspectionApi.getAngryForm(categoryId)
    return handleResponse(response)
}

/*
 * Posts an OutputAngryForm for a category to the API; the result is ResultWrapper<out Any>, so
 * callers get no typed payload.
 */
package com.daldavo.data.repositories

import com.daldavo.core.network.handleResponse
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.models.problem.form.output.OutputAngryForm

suspend fun MainRepositoryImpl.sendAngryFormResult(
    categoryId: Int,
    angryForm: OutputAngryForm
): ResultWrapper<out Any> = handleResponse(onlineInspectionApi.sendAngryForm(categoryId, angryForm))

/*
 * Sends a question under a category to the API, and the result is a ResultWrapper of Unit, so
 * success carries no data.
 */
package com.daldavo.data.repositories

import com.daldavo.core.network.handleResponse
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.data.serialization.requests.QuestionRequest

import kotlin.Unit

suspend fun MainRepositoryImpl.askQuestionResult(
    categoryId: Int,
    subject: String,
    description: String
): ResultWrapper<Unit> {
    // The caller's subject and description map onto questionTitle and questionText.
    val response = onlineInspectionApi.sendQuestion(
        QuestionRequest(
            categoryId = categoryId,
            questionTitle = subject,
            questionText = description
        )
    )
    return handleResponse(response)
}

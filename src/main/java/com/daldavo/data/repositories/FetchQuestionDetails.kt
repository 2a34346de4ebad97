/*
 * Requests the details of a single question by its numeric id from onlineInspectionApi, wrapping
 * the response through handleResponse.
 */
package com.daldavo.data.repositories

import com.daldavo.core.network.handleResponse
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.models.questions.QuestionDetails

suspend fun MainRepositoryImpl.fetchQuestionDetails(
    questionId: Int
): ResultWrapper<QuestionDetails> = handleResponse(
    onlineInspectionApi.getQuestionDetails(
        questionId,
    )
)

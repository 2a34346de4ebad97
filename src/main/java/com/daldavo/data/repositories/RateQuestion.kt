/*
 * Sends a rating for one question to the API and returns the updated question details via
 * handleResponse.
 */
package com.daldavo.data.repositories

import com.daldavo.core.network.handleResponse
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.data.serialization.requests.RateQuestionRequest
import com.daldavo.domain.models.questions.QuestionDetails

/**
 * The rating is wrapped in RateQuestionRequest before the call.
 */
suspend fun MainRepositoryImpl.rateQuestionResult(
    questionId: Int,
    rating: Int
): ResultWrapper<QuestionDetails> =
    handleResponse(onlineInspectionApi.rateQuestion(questionId, RateQuestionRequest(rating)))

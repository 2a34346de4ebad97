/*
 * Sends a user's verdict on one FAQ answer to the online inspection API and returns the server's
 * Feedback, wrapped in a ResultWrapper by handleResponse.
 */
package com.daldavo.data.repositories

import com.daldavo.core.network.handleResponse
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.data.serialization.requests.FeedbackRequest
import com.daldavo.domain.models.questions.FaqUserFeedback
import com.daldavo.domain.models.questions.Feedback

internal suspend fun MainRepositoryImpl.sendFaqFeedbackResult(
    questionId: Int,
    faqUserFeedback: FaqUserFeedback
): ResultWrapper<Feedback> {
    return onlineInspectionApi
        .sendFaqFeedback(
            questionId,
            FeedbackRequest(
                when (faqUserFeedback) {
                    // A useful answer maps to true and a useless one to false; because the when is
                    // an expression with no else branch, it must cover every FaqUserFeedback case.
                    FaqUserFeedback.AnswerWasUseful -> true
                    FaqUserFeedback.AnswerWasUseless -> false
                }
            )
        ).handleResponse()
}

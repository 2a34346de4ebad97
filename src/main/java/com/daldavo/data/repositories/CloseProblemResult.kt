/*
 * Closes a problem case with a final comment, optional attachments and a rating, and returns a
 * ProblemRating via handleResponse.
 */
package com.daldavo.data.repositories

import com.daldavo.core.network.handleResponse
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.data.serialization.requests.ChangeProblemStatusRequest
import com.daldavo.domain.models.problem.ProblemRating

suspend fun MainRepositoryImpl.closeProblemResult(
    caseId: Int,
    comment: String,
    attachments: List<String>?,
    rating: Int
): ResultWrapper<ProblemRating> {
    // The case id is sent both as a string argument and in the request body, and attachments may
    // be null.
    val response = onlineInspectionApi.closeProblem(
        caseId.toString(),
        ChangeProblemStatusRequest(
            caseId,
            ChangeProblemStatusRequest.ProblemCommentRequest(
                comment,
                attachments
            ),
            rating
        )
    )
    return handleResponse(response)
}

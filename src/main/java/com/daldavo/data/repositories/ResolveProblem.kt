/*
 * Submits a resolve request for a problem case with a comment, optional attachments and a rating,
 * returning a ProblemRating via handleResponse.
 */
package com.daldavo.data.repositories

import com.daldavo.core.network.handleResponse
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.data.serialization.requests.ChangeProblemStatusRequest
import com.daldavo.domain.models.problem.ProblemRating

/**
 * caseId reaches resolveProblem twice: as a String and inside ChangeProblemStatusRequest;
 * attachments may be null.
 */
suspend fun MainRepositoryImpl.resolveProblemResult(
    caseId: Int,
    comment: String,
    attachments: List<String>?,
    rating: Int
): ResultWrapper<ProblemRating> =
    handleResponse(
        onlineInspectionApi.resolveProblem(
            caseId.toString(),
            ChangeProblemStatusRequest(
                caseId,
                ChangeProblemStatusRequest.ProblemCommentRequest(comment, attachments),
                rating
            )
        )
    )

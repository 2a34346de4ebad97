/*
 * Posts a text comment on a problem and wraps the reply as a ResultWrapper of Comment.
 */
package com.daldavo.data.repositories

import com.daldavo.core.network.handleResponse
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.data.serialization.requests.AddProblemCommentRequest
import com.daldavo.domain.models.problem.Comment
import com.daldavo.domain.models.problem.Problem

suspend fun MainRepositoryImpl.addProblemCommentResult(
    problem: Problem,
    message: String
): ResultWrapper<Comment> {
    // The problem identity is sent as a string, and the request's second field is passed as null.
    val response = onlineInspectionApi.addProblemComments(
        problem.identity.toString(),
        AddProblemCommentRequest(message, null)
    )
    return handleResponse(response)
}

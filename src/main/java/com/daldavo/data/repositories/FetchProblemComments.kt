/*
 * Requests one page of a problem's comments from onlineInspectionApi and passes the response
 * through handleResponse into a ResultWrapper of paged metadata.
 */
package com.daldavo.data.repositories

import com.daldavo.core.network.handleResponse
import com.daldavo.core.wrapper.ResponseMetaData
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.models.problem.Comment

/**
 * problemId, currentPage and perPage are forwarded unchanged and in this same order.
 */
suspend fun MainRepositoryImpl.fetchProblemComments(
    problemId: String,
    currentPage: Int,
    perPage: Int
): ResultWrapper<ResponseMetaData<List<Comment>>> = handleResponse(
    onlineInspectionApi.getProblemComments(
        problemId,
        currentPage,
        perPage
    )
)

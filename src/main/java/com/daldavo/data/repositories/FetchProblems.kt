/*
 * Requests one page of problems from onlineInspectionApi, optionally narrowed by user, category
 * and status, and wraps the response through handleResponse. The status enum is sent as text
 * produced by gson, so any serialized name Gson applies to the constant is used.
 */
package com.daldavo.data.repositories

import com.daldavo.core.network.handleResponse
import com.daldavo.core.wrapper.ResponseMetaData
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.models.problem.Problem
import com.daldavo.domain.models.problem.ProblemStatus

/**
 * Null filters are passed on as null. The status trim drops every leading and trailing character
 * up to '"', including control characters, space and '!', so a serialized "X" becomes X.
 */
suspend fun MainRepositoryImpl.fetchProblems(
    currentPage: Int,
    perPage: Int,
    userId: String?,
    categoryId: Int?,
    status: ProblemStatus?
): ResultWrapper<ResponseMetaData<List<Problem>>> = handleResponse(
    onlineInspectionApi.getProblems(
        currentPage,
        perPage,
        userId,
        categoryId,
        // the serialized enum without its surrounding quotes
        status?.let { gson.toJson(status).trim { it <= '"' } },
    )
)

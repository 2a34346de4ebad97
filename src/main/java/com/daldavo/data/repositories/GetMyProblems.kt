/*
 * Loads one page of the user's problems, with an optional category and status filter. The status
 * enum is turned into a plain string through gson before the API call.
 */
package com.daldavo.data.repositories

import com.daldavo.core.network.handleResponse
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.models.problem.ProblemStatus
import com.daldavo.domain.models.problem.ProblemsMetaData

suspend fun MainRepositoryImpl.getMyProblemsResult(
    currentPage: Int,
    perPage: Int,
    categoryId: Int?,
    status: ProblemStatus?,
): ResultWrapper<ProblemsMetaData> {
    // Serialized status with the surrounding JSON quotes stripped
    val apiStatus: String? = status?.let {
        // Trim drops every leading and trailing char with a code up to '"', which covers quotes,
        // spaces and '!'. For example, "\"NEW\"" becomes NEW, while a value serialized as an
        // object keeps its braces.
        gson.toJson(it).trim { char -> char <= '"' }
    }

    // When status is null, apiStatus is null and is forwarded as null.
    return onlineInspectionApi.getMyProblems(
        page = currentPage,
        perPage = perPage,
        categoryId = categoryId,
        status = apiStatus,
    ).handleResponse()
}

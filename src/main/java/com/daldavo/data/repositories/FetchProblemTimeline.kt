/*
 * Requests one page of a problem's timeline from onlineInspectionApi, and handleResponse turns the
 * response into a ResultWrapper of TimelineMetaData.
 */
package com.daldavo.data.repositories

import com.daldavo.core.network.handleResponse
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.models.problem.TimelineMetaData

/**
 * Takes the same paging arguments as fetchProblemComments and forwards them unchanged.
 */
suspend fun MainRepositoryImpl.fetchProblemTimeline(
    problemId: String,
    currentPage: Int,
    perPage: Int
): ResultWrapper<TimelineMetaData> = handleResponse(
    onlineInspectionApi.getProblemTimeline(
        problemId,
        currentPage,
        perPage
    )
)

/*
 * Fetches statistics from the online inspection API, turning the response into a ResultWrapper
 * through handleResponse.
 */
package com.daldavo.data.repositories

import com.daldavo.core.network.handleResponse
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.models.statistics.Statistics

suspend fun MainRepositoryImpl.fetchStatistics(): ResultWrapper<Statistics> =
    handleResponse(onlineInspectionApi.getStatistics())

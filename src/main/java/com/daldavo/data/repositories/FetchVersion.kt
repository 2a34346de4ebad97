/*
 * Fetches the API version from the online inspection API, converting the response with
 * handleResponse.
 */
package com.daldavo.data.repositories

import com.daldavo.core.network.handleResponse
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.models.statistics.ApiVersion

suspend fun MainRepositoryImpl.fetchVersion(): ResultWrapper<ApiVersion> =
    handleResponse(onlineInspectionApi.getVersion())

/*
 * Requests the rules info from the online inspection API and wraps the response via
 * handleResponse.
 */
package com.daldavo.data.repositories

import com.daldavo.core.network.handleResponse
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.models.info.Rules

suspend fun MainRepositoryImpl.fetchRulesInfo(): ResultWrapper<Rules> =
    handleResponse(onlineInspectionApi.getRulesInfo())

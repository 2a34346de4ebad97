/*
 * Requests the policy personal data from onlineInspectionApi and passes the response through
 * handleResponse, which yields a ResultWrapper.
 */
package com.daldavo.data.repositories

import com.daldavo.core.network.handleResponse
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.models.info.PolicyPersonalData

suspend fun MainRepositoryImpl.fetchPolicyPersonalData(): ResultWrapper<PolicyPersonalData> = handleResponse(
    onlineInspectionApi.getPolicyPersonalData()
)

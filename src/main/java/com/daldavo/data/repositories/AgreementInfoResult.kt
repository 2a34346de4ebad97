/*
 * Fetches agreement information from the online inspection API and converts the response into a
 * ResultWrapper through handleResponse.
 */
package com.daldavo.data.repositories

import com.daldavo.core.network.handleResponse
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.models.info.Agreement

suspend fun MainRepositoryImpl.agreementInfoResult(): ResultWrapper<Agreement> {
    val response = onlineInspectionApi.getAgreementInfo()
    return handleResponse(response)
}

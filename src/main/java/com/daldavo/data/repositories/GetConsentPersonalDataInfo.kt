/*
 * Fetches the personal-data consent info from onlineInspectionApi and turns the raw response into
 * a ResultWrapper through handleResponse.
 */
package com.daldavo.data.repositories

import com.daldavo.core.network.handleResponse
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.models.info.ConsentPersonalData

suspend fun MainRepositoryImpl.getConsentPersonalDataInfoResult() : ResultWrapper<ConsentPersonalData> {
    return onlineInspectionApi.getConsentPersonalData().handleResponse()
}

/*
 * Fetches the holidays data from onlineInspectionApi and wraps the reply in a ResultWrapper with
 * handleResponse.
 */
package com.daldavo.data.repositories

import com.daldavo.core.network.handleResponse
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.models.support.HolidaysDummy

suspend fun MainRepositoryImpl.getHolidaysDummyResult(): ResultWrapper<HolidaysDummy> {
    return onlineInspectionApi.getHolidaysDummy().handleResponse()
}

/*
 * Posts a support message with device and system descriptions to the API and reports only success
 * or failure, as a ResultWrapper of Unit.
 */
package com.daldavo.data.repositories

import com.daldavo.core.network.handleResponse
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.data.serialization.requests.SupportDataRequest

internal suspend fun MainRepositoryImpl.writeToSupportResult(
    device: String,
    system: String,
    message: String
): ResultWrapper<Unit> {
    return onlineInspectionApi
        .writeToSupport(
            SupportDataRequest(device, system, message)
        ).handleResponse()
}

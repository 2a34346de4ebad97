/*
 * Fetches about-us information from the online inspection API and converts the response into a
 * ResultWrapper through handleResponse.
 */
package com.daldavo.data.repositories

import com.daldavo.core.network.handleResponse
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.models.info.AboutUs

suspend fun MainRepositoryImpl.aboutUsInfoResult(): ResultWrapper<AboutUs> {
    val response = onlineInspectionApi.getAboutUsInfo()
    return handleResponse(response)
}

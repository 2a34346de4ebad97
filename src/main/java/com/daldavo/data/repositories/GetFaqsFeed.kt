/*
 * Requests one page of the FAQ feed from onlineInspectionApi, optionally filtered by category, and
 * wraps the paged result with handleResponse.
 */
package com.daldavo.data.repositories

import com.daldavo.core.network.handleResponse
import com.daldavo.core.wrapper.ResponseMetaData
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.models.questions.Faq

suspend fun MainRepositoryImpl.getFaqsFeedResult(
    categoryId: Int?,
    currentPage: Int,
    perPage: Int
): ResultWrapper<ResponseMetaData<List<Faq>>> {
    // A null categoryId is forwarded unchanged, and page and perPage are passed through with no
    // bounds check here.
    return onlineInspectionApi.getFaqs(
        categoryId = categoryId,
        page = currentPage,
        perPage = perPage
    ).handleResponse()
}

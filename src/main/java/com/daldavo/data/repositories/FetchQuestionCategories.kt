/*
 * Requests one page of question categories from onlineInspectionApi and passes the response
 * through handleResponse into a ResultWrapper of paged metadata.
 */
package com.daldavo.data.repositories

import com.daldavo.core.network.handleResponse
import com.daldavo.core.wrapper.ResponseMetaData
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.models.questions.QuestionCategory

suspend fun MainRepositoryImpl.fetchQuestionCategories(
    currentPage: Int,
    perPage: Int
): ResultWrapper<ResponseMetaData<List<QuestionCategory>>> = handleResponse(
    onlineInspectionApi.getQuestionCategories(
        currentPage,
        perPage
    )
)

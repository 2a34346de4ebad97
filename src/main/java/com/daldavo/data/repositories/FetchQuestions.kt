package com.daldavo.data.repositories

import com.daldavo.core.network.handleResponse
import com.daldavo.core.wrapper.ResponseMetaData
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.models.questions.Question
import com.daldavo.domain.models.questions.QuestionStatus

/**
 * The argument order differs from fetchProblems: userId comes first and page and perPage come
 * last. A null userId, status or onlyWithAnswer is forwarded as null.
 */
suspend fun MainRepositoryImpl.fetchQuestions(
    userId: String?,
    categoryId: Int?,
    status: QuestionStatus?,
    onlyWithAnswer: Boolean?,
    page: Int,
    perPage: Int
): ResultWrapper<ResponseMetaData<List<Question>>> = handleResponse(
    onlineInspectionApi.getQuestions(
        userId,
        categoryId,
        // the serialized enum without its surrounding quotes
        status?.let { gson.toJson(status).trim { it <= '"' } },
        onlyWithAnswer,
        page,
        perPage,
    )
)

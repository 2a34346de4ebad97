/*
 * Loads one page of the user's questions, optionally filtered by category and status. The status
 * enum is turned into a bare string through gson first.
 */
package com.daldavo.data.repositories

import com.daldavo.core.network.handleResponse
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.models.questions.QuestionStatus
import com.daldavo.domain.models.questions.QuestionsMetaData

suspend fun MainRepositoryImpl.getMyQuestionsResult(
    categoryId: Int?,
    status: QuestionStatus?,
    page:Int,
    perPage:Int
) : ResultWrapper<QuestionsMetaData> {

    // Serialized status with the surrounding JSON quotes stripped
    val apiStatus: String? = status?.let {
        // Strips chars with a code up to '"' from both ends, so a JSON string like "\"OPEN\""
        // becomes OPEN. Leading or trailing spaces and '!' are lost as well.
        gson.toJson(it).trim { char -> char <= '"' }
    }

    // A null status or categoryId reaches the API as null, and page and perPage are not checked
    // here.
    return onlineInspectionApi.getMyQuestions(
        categoryId = categoryId,
        status = apiStatus,
        page = page,
        perPage = perPage
    ).handleResponse()
}

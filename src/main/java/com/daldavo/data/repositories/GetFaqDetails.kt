/*
 * Loads the details of one FAQ question by id and wraps the API reply with handleResponse.
 */
package com.daldavo.data.repositories

import com.daldavo.core.network.handleResponse
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.models.questions.FaqDetails

suspend fun MainRepositoryImpl.getFaqDetailsResult(questionId:Int) : ResultWrapper<FaqDetails> {
    // The integer id is sent to the API as its decimal string, so 42 becomes "42".
    return onlineInspectionApi.getFaqDetails(questionId.toString()).handleResponse()
}

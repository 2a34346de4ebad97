/*
 * Wraps a page of questions from JSON: the list under data, a total count, and paging figures
 * under meta, all nullable.
 */
package com.daldavo.data.serialization.responses

import com.google.gson.annotations.SerializedName
import com.daldavo.domain.models.questions.Question

data class QuestionsMetaDataResponse(
    @SerializedName("data") val questions: List<Question>?,
    @SerializedName("totalQuestionCount") val totalQuestionCount: Int?,
    @SerializedName("meta") val meta: Meta?,
) {
    /**
     * Paging figures pass through as received, unchecked.
     */
    data class Meta(
        @SerializedName("currentPage") val currentPage: Int?,
        @SerializedName("perPage") val perPage: Int?,
        @SerializedName("pageCount") val pageCount: Int?,
        @SerializedName("totalCount") val totalCount: Int?,
    )
}

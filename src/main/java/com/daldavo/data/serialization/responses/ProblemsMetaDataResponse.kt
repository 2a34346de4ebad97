package com.daldavo.data.serialization.responses

import com.google.gson.annotations.SerializedName
import com.daldavo.domain.models.problem.Problem

/**
 * The problem list comes from the "data" key, with both totals beside it.
 */
data class ProblemsMetaDataResponse(
    @SerializedName("data") val problems: List<Problem>?,
    @SerializedName("totalRecordsCount") val totalRecordsCount: Int?,
    @SerializedName("totalTimelineRecordsCount") val totalTimelineRecordsCount: Int?,
    @SerializedName("meta") val meta: Meta?
) {
    /**
     * Paging counters for the problem list; each is null when its key is absent.
     */
    data class Meta(
        @SerializedName("currentPage") val currentPage: Int?,
        @SerializedName("perPage") val perPage: Int?,
        @SerializedName("pageCount") val pageCount: Int?,
        @SerializedName("totalCount") val totalCount: Int?
    )
}

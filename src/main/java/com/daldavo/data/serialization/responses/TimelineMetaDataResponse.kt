/*
 * Wraps one page of timeline entries read from JSON, together with a day count and paging
 * metadata.
 */
package com.daldavo.data.serialization.responses

import com.google.gson.annotations.SerializedName
import com.daldavo.domain.models.problem.Timeline

data class TimelineMetaDataResponse(

    @SerializedName("data") val timeline: List<Timeline>?,
    @SerializedName("daysLeft") val daysLeft: Int?,
    @SerializedName("meta") val meta: Meta?
) {
    /**
     * Paging figures read from the meta key; each stays null when the JSON omits it.
     */
    data class Meta(
        @SerializedName("currentPage") val currentPage: Int?,
        @SerializedName("perPage") val perPage: Int?,
        @SerializedName("pageCount") val pageCount: Int?,
        @SerializedName("totalCount") val totalCount: Int?
    )
}

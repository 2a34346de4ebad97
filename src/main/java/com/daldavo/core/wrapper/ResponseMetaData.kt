/*
 * Gson model that pairs a response payload of any type with paging metadata, whose fields stay
 * null when missing from the JSON.
 */
package com.daldavo.core.wrapper

import com.google.gson.annotations.SerializedName

data class ResponseMetaData<Data>(
    @SerializedName("data") val data: Data,
    @SerializedName("meta") val meta: Meta
) {
    data class Meta(
        @SerializedName("currentPage") val currentPage: Int?,
        @SerializedName("perPage") val perPage: Int?,
        @SerializedName("pageCount") val pageCount: Int?,
        @SerializedName("totalCount") val totalCount: Int?
    )
}

package com.daldavo.data.serialization.responses

import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.daldavo.domain.models.problem.ProblemStatus
import com.daldavo.domain.models.user.Author

/**
 * attachments is typed Any? because the server sends either file objects or plain path strings;
 * ProblemAdapter re-reads them from the raw JSON. date stays a raw string. Every field is nullable.
 */
data class ProblemResponse(
    @SerializedName("author") val author: Author?,
    @SerializedName("identity") val identity: Int?,
    @SerializedName("attachments") val attachments: Any?,
    @SerializedName("title") val title: String?,
    @SerializedName("text") val text: String?,
    @SerializedName("messageCount") val messageCount: Int?,
    @SerializedName("incidentImages") val incidentImages: List<Uri>?,
    @SerializedName("developerImages") val developerImages: List<Uri>?,
    @SerializedName("status") val status: ProblemStatus?,
    @SerializedName("district") val district: String?,
    @SerializedName("city") val city: String?,
    @SerializedName("address") val address: String?,
    @SerializedName("rating") val rating: Int?,
    @SerializedName("timelineRecordsCount") val timelineRecordsCount: Int?,
    @SerializedName("recordsCount") val recordsCount: Int?,
    @SerializedName("date") val date: String?,
    @SerializedName("inboundMessageCount") val inboundMessageCount: Int?,
    @SerializedName("approved") val approved: Boolean?,
    @SerializedName("demands") val demands: String?
)

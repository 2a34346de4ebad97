package com.daldavo.data.serialization.responses

import com.google.gson.annotations.SerializedName
import com.daldavo.domain.models.file.Attachment
import com.daldavo.domain.models.user.Author

/**
 * parentId points to the entry this one follows up; date stays a raw string. Every field is
 * nullable.
 */
data class TimelineResponse(
    @SerializedName("id") val id: Int?,
    @SerializedName("parentId") val parentId: Int?,
    @SerializedName("text") val text: String?,
    @SerializedName("author") val author: Author?,
    @SerializedName("date") val date: String?,
    @SerializedName("attachments") val attachments: List<Attachment>?
)

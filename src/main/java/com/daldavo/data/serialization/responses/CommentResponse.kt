package com.daldavo.data.serialization.responses

import com.google.gson.annotations.SerializedName
import com.daldavo.domain.models.user.Author

/**
 * The id is a string and date stays a raw string; each field is null when its key is absent.
 */
data class CommentResponse(
    @SerializedName("id") val id: String?,
    @SerializedName("author") val author: Author?,
    @SerializedName("text") val text: String?,
    @SerializedName("date") val date: String?,
    @SerializedName("attachment") val attachment: String?
)

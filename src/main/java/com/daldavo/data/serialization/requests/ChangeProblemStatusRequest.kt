/*
 * Gson request body holding a case id, an integer rating and a nested comment.
 */
package com.daldavo.data.serialization.requests

import com.google.gson.annotations.SerializedName

data class ChangeProblemStatusRequest(
    @SerializedName("caseId")
    val caseId: Int,
    @SerializedName("comment")
    val comment: ProblemCommentRequest,
    @SerializedName("rating")
    val rating: Int
) {
    /**
     * Nested under the JSON key comment; attachments may be null.
     */
    data class ProblemCommentRequest(
        @SerializedName("text")
        val text: String,
        @SerializedName("attachments")
        val attachments: List<String>?
    )
}

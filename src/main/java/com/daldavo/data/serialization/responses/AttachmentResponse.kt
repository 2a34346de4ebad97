/*
 * Describes an attached file: its path as a Uri, an Int size and a title.
 */
package com.daldavo.data.serialization.responses

import android.net.Uri
import com.google.gson.annotations.SerializedName

data class AttachmentResponse(
    @SerializedName("path") val path: Uri?,
    @SerializedName("size") val size: Int?,
    @SerializedName("title") val title: String?
)

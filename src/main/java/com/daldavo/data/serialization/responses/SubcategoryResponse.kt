/*
 * Holds one subcategory read from JSON; the icon property is filled from the androidIcon key as a
 * Uri.
 */
package com.daldavo.data.serialization.responses

import android.net.Uri
import com.google.gson.annotations.SerializedName

data class SubcategoryResponse(
    @SerializedName("id") val id: Int?,
    @SerializedName("title") val title: String?,
    @SerializedName("androidIcon") val icon: Uri?,
    @SerializedName("description") val description: String?
)

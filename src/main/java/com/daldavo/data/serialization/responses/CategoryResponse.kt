package com.daldavo.data.serialization.responses

import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.daldavo.domain.models.problem.Subcategory

/**
 * Every field is nullable, so a missing key leaves it null. The icons need the Uri adapter.
 */
data class CategoryResponse(
    @SerializedName("id") val id: Int?,
    @SerializedName("title") val title: String?,
    @SerializedName("comment") val comment: String?,
    @SerializedName("iosIcon") val iosIcon: Uri?,
    @SerializedName("androidIcon") val androidIcon: Uri?,
    @SerializedName("subcategories") val subcategories: List<Subcategory>?
)

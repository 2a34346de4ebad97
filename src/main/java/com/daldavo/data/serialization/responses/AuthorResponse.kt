/*
 * Holds an author's id, firstName, secondName, midName and avatar Uri. All of them are nullable,
 * and Gson matches each one to a JSON key of the same name.
 */
package com.daldavo.data.serialization.responses

import android.net.Uri
import com.google.gson.annotations.SerializedName

data class AuthorResponse(
    @SerializedName("id") val id: String?,
    @SerializedName("firstName") val firstName: String?,
    @SerializedName("secondName") val secondName: String?,
    @SerializedName("midName") val midName: String?,
    @SerializedName("avatar") val avatar: Uri?
)

/*
 * Parcelable file record; size is a Float, and localUri defaults to null when not passed.
 */
package com.daldavo.domain.models.file

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DomainFile(
    val id:Int,
    val file: Uri?,
    val title:String,
    val type: String,
    val size: Float,
    val localUri : Uri? = null
): Parcelable

/*
 * Immutable Parcelable record pairing an optional Uri with an integer size and title.
 */
package com.daldavo.domain.models.file

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Attachment (
    val path: Uri?,
    val size: Int,
    val title: String
): Parcelable

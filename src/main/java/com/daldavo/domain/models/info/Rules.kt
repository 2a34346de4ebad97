/*
 * Parcelable data class holding one text string for passing through Android Bundles.
 */
package com.daldavo.domain.models.info

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Rules(
    val text: String,
) : Parcelable

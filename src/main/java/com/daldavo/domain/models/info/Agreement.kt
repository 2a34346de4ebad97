/*
 * Holds a single text string as a Parcelable, so it can travel in Bundles.
 */
package com.daldavo.domain.models.info

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Agreement(
    val text: String,
) : Parcelable

/*
 * Parcelable wrapper around one text string, so Android Bundles and Intents can carry it.
 */
package com.daldavo.domain.models.info

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AboutUs (
    val text: String,
) : Parcelable

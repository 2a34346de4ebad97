/*
 * Wraps a single text string in a Parcelable so Bundles or Intents can carry it.
 */
package com.daldavo.domain.models.info

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PolicyPersonalData(
    val text: String,
) : Parcelable

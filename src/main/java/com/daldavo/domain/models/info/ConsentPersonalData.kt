/*
 * Parcelable holder for one text string, able to pass between Android components.
 */
package com.daldavo.domain.models.info

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ConsentPersonalData(
    val text: String,
) : Parcelable

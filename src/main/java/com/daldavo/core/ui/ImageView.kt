/*
 * Tints an ImageView with a color resource, or clears its tint when given null.
 */
package com.daldavo.core.ui

import android.content.res.ColorStateList
import android.widget.ImageView

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun ImageView.setTint(@ColorRes color: Int?) {
    imageTintList =
        if (color != null) ColorStateList.valueOf(ContextCompat.getColor(this.context, color)) else null
}

/*
 * Tints each compound drawable of a button with one colour resource. SRC_IN keeps each drawable's
 * shape but replaces its colours, and empty slots are skipped.
 */
package com.daldavo.core.ui

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.widget.Button
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun Button.setDrawableTint(@ColorRes color: Int) {
    this.compoundDrawables.forEach {
        it?.colorFilter = PorterDuffColorFilter(
            ContextCompat.getColor(
                context,
                color,
            ),
            PorterDuff.Mode.SRC_IN,
        )
    }
}

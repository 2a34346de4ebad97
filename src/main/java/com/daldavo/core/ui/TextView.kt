/*
 * Extensions that tint a TextView's compound drawables, or report after the next layout pass
 * whether its text was cut short.
 */
package com.daldavo.core.ui

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.annotation.ColorInt
import com.google.android.material.textview.MaterialTextView

fun MaterialTextView.setDrawableColor(@ColorInt color: Int) {
    for (drawable in compoundDrawables) {
        if (drawable != null) {
            drawable.setTint(color)
        }
    }
}

fun TextView.onEllipsized(action: (isEllipsized: Boolean) -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            viewTreeObserver?.removeOnGlobalLayoutListener(this)
            // Runs for one layout pass only, since the listener removes itself first. It then
            // checks the last line's ellipsis count; layout must be non-null by then or the !!
            // throws.
            action(layout!!.getEllipsisCount(lineCount - 1) > 0)
        }
    })
}

fun TextView.wasEllipsized(originalText: String, action: (isEllipsized: Boolean) -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            viewTreeObserver?.removeOnGlobalLayoutListener(this)
            // Compares the laid-out text with originalText; any difference counts as ellipsized.
            action(layout!!.text.toString() != originalText)
        }
    })
}

fun TextView.setDrawablesTintColor(color: Int) {
    for (drawable in compoundDrawablesRelative) {
        // mutate keeps the filter from reaching other users of the same drawable resource. SRC_IN
        // paints the color wherever the drawable is opaque.
        drawable?.mutate()
        drawable?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
    }
}

/*
 * Pads a view by the system bar insets each time insets are dispatched, keeping content clear of
 * the bars when drawn edge to edge.
 */
package com.daldavo.mobile.ui

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

fun View.applySystemBarsInsets(
    applyTop: Boolean = true,
    applyBottom: Boolean = true,
) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val sys = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // This replaces any padding set in layout, and a side that is turned off gets zero rather
        // than its earlier value.
        view.setPadding(
            sys.left,
            if (applyTop) sys.top else 0,
            sys.right,
            if (applyBottom) sys.bottom else 0,
        )
        // Returning the insets unconsumed lets child views still receive them.
        insets
    }
}

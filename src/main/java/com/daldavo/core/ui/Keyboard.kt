package com.daldavo.core.ui

import android.view.View

import com.daldavo.core.converters.dimensions.Converters

/**
 * The keyboard counts as shown when the root view is taller than this view by more than
 * Converters.getToDp(200).
 */
fun View.isKeyboardVisible(): Boolean {
    val heightDiff = rootView.height - height
    return heightDiff > Converters.getToDp(200)
}

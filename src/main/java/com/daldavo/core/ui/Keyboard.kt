package com.daldavo.core.ui

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.daldavo.core.converters.dimensions.Converters

/**
 * The keyboard counts as shown when the root view is taller than this view by more than
 * Converters.getToDp(200).
 */
fun View.isKeyboardVisible(): Boolean {
    val heightDiff = rootView.height - height
    return heightDiff > Converters.getToDp(200)
}

object Keyboard {
    /**
     * Hides the soft keyboard shown for the window that view is attached to. Does nothing when no
     * keyboard is shown.
     */
    fun hideKeyboard(context: Context, view: View) {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}

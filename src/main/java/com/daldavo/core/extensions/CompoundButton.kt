package com.daldavo.core.extensions

import android.content.res.ColorStateList
import android.widget.CompoundButton
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * Tints the button (box or circle) with checked when checked and with unchecked otherwise.
 */
fun CompoundButton.setStatesColor(@ColorRes checked: Int, @ColorRes unchecked: Int) {
    buttonTintList = ColorStateList(
        arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_checked),
        ),
        intArrayOf(
            ContextCompat.getColor(context, checked),
            ContextCompat.getColor(context, unchecked),
        )
    )
}

/*
 * Toggles text selection off, then back on in a posted callback.
 */
package com.daldavo.core.recycler_view

import android.widget.TextView

fun TextView.fixTextSelection(){
    setTextIsSelectable(false)
    post { setTextIsSelectable(true) }
}

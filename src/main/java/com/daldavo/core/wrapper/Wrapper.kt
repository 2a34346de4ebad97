/*
 * Sealed wrapper whose single case pairs a non-null item with a selection flag, false by default.
 */
package com.daldavo.core.wrapper

sealed class Wrapper<DATA> {
    data class SelectableWrapper<DATA : Any>(val data: DATA, val isSelected: Boolean = false) :
        Wrapper<DATA>()
}

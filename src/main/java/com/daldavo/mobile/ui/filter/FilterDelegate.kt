/*
 * Receives the selected filter ids when the sheet's apply button is pressed.
 */
package com.daldavo.mobile.ui.filter

interface FilterDelegate {
    fun applyFiltersClicked(filters: List<Int>)
}

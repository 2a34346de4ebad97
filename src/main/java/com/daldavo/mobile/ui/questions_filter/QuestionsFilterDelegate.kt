/*
 * Callback through which the filter sheet reports the chosen filters.
 */
package com.daldavo.mobile.ui.questions_filter

interface QuestionsFilterDelegate {
    fun applyFiltersClicked(filters: List<Int>, onlyWithAnswer: Boolean, category: String?)
}

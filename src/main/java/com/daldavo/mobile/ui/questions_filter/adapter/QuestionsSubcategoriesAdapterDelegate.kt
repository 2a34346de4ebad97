/*
 * Callback for a tapped subcategory row; QuestionsCategoriesAdapter.ViewHolder implements it to
 * pass taps upward.
 */
package com.daldavo.mobile.ui.questions_filter.adapter

import com.daldavo.core.wrapper.Wrapper
import com.daldavo.domain.models.questions.QuestionSubcategory

interface QuestionsSubcategoriesAdapterDelegate {
    fun subcategoryClicked(subcategory: Wrapper.SelectableWrapper<QuestionSubcategory>)
}

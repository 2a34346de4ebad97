/*
 * Callbacks from QuestionsCategoriesAdapter: a category row opened at an adapter position, a leaf
 * category tapped, or a subcategory tapped in a nested list.
 */
package com.daldavo.mobile.ui.questions_filter.adapter

import com.daldavo.core.wrapper.Wrapper
import com.daldavo.domain.models.questions.QuestionSubcategory
import com.daldavo.mobile.ui.questions_filter.QuestionsFilterViewModel

interface QuestionsCategoriesAdapterDelegate {
    fun categoryExpanded(position: Int)
    fun categoryClicked(category: QuestionsFilterViewModel.WrappedQuestionCategory)
    fun subcategoryClicked(subcategory: Wrapper.SelectableWrapper<QuestionSubcategory>)
}

/*
 * Receives taps from the categories list: either a category without subcategories, or a
 * subcategory with its parent, which may be null.
 */
package com.daldavo.mobile.ui.ask_question.adapter

import com.daldavo.domain.models.questions.QuestionCategory
import com.daldavo.domain.models.questions.QuestionSubcategory

interface QuestionCategoriesAdapterDelegate {
    fun onCategoryClicked(category: QuestionCategory)
    fun onSubcategoryClicked(category: QuestionCategory?, subcategory: QuestionSubcategory)
}

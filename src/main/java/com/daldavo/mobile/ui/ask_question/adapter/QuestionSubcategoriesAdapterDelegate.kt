/*
 * Lets a subcategory list report a tapped subcategory with its parent category, which may be null.
 */
package com.daldavo.mobile.ui.ask_question.adapter

import com.daldavo.domain.models.questions.QuestionCategory
import com.daldavo.domain.models.questions.QuestionSubcategory

interface QuestionSubcategoriesAdapterDelegate {
    fun onSubcategoryClicked(category: QuestionCategory?, subcategory: QuestionSubcategory)
}

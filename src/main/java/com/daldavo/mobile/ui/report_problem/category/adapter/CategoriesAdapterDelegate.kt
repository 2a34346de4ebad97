/*
 * Callback through which the category list reports the category a user tapped.
 */
package com.daldavo.mobile.ui.report_problem.category.adapter

import com.daldavo.domain.models.problem.Category

interface CategoriesAdapterDelegate {

    fun categoryClicked(category: Category)
}

/*
 * Callback through which the adapter reports the subcategory a user tapped.
 */
package com.daldavo.mobile.ui.report_problem.subcategory.adapter

import com.daldavo.domain.models.problem.Subcategory

interface SubcategoriesAdapterDelegate {

    fun subcategoryClicked(subcategory: Subcategory)
}

/*
 * Callbacks the category list uses to report taps on leaf categories and on subcategories inside
 * expanded rows.
 */
package com.daldavo.mobile.ui.filter.adapter

import com.daldavo.core.wrapper.Wrapper
import com.daldavo.domain.models.problem.Subcategory
import com.daldavo.mobile.ui.filter.FilterViewModel

interface CategoriesAdapterDelegate {
    fun categoryClicked(category: FilterViewModel.WrappedCategory)

    /**
     * Called when a subcategory item is clicked.
     **/
    fun subcategoryClicked(subcategory: Wrapper.SelectableWrapper<Subcategory>)
}

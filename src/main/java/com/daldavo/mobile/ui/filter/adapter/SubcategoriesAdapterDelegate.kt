/*
 * Callback for taps on subcategory rows, passing the tapped selection wrapper.
 */
package com.daldavo.mobile.ui.filter.adapter

import com.daldavo.core.wrapper.Wrapper
import com.daldavo.domain.models.problem.Subcategory

interface SubcategoriesAdapterDelegate {
    fun subcategoryClicked(subcategory: Wrapper.SelectableWrapper<Subcategory>)
}

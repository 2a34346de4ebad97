/*
 * Contract for fragments: two hooks, handleView and observeViewModel.
 */
package com.daldavo.domain.base

interface BaseFragment {
    fun handleView()
    fun observeViewModel()
}

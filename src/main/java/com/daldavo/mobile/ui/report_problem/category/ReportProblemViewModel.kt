/*
 * Exposes a paged list of problem categories, built once when the view model is created and
 * wrapped as a success result in a state flow that observers can read at once.
 */
package com.daldavo.mobile.ui.report_problem.category

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.data.datasources.ProblemCategoriesSource
import com.daldavo.domain.data.repositories.MainRepository
import com.daldavo.domain.models.problem.Category

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ReportProblemViewModel(private val repository: MainRepository) : ViewModel() {

    private val _categories: MutableStateFlow<ResultWrapper<Flow<PagingData<Category>>>> =
        MutableStateFlow(
            ResultWrapper.success(
                Pager(
                    config = PagingConfig(
                        pageSize = 10,
                        initialLoadSize = 10
                    ),
                    initialKey = 1
                ) {
                    // The Pager calls this factory again on each invalidation, so every load
                    // generation gets a new source; the first load asks for key 1 and 10 items.
                    ProblemCategoriesSource(repository)
                }
                    .flow
                    .cachedIn(viewModelScope)
            )
        )

    val categories: StateFlow<ResultWrapper<Flow<PagingData<Category>>>> = _categories.asStateFlow()

}

/*
 * Builds a paged feed of problems and publishes it as a StateFlow holding a wrapped Flow of
 * PagingData. Construction calls loadProblems, so the loading state is replaced by success right
 * away. applyFilters only stores ids, which are read each time the pager creates a
 * ProblemsFeedSource.
 */
package com.daldavo.mobile.ui.problems_feed.all

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.Pager
import androidx.paging.cachedIn

import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.data.datasources.ProblemsFeedSource
import com.daldavo.domain.data.repositories.MainRepository
import com.daldavo.domain.models.problem.Problem

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class AllProblemsFeedViewModel (
    private val repository: MainRepository
): ViewModel() {

    private val _problems =
        MutableStateFlow<ResultWrapper<Flow<PagingData<Problem>>>>(ResultWrapper.loading())
    val problems: StateFlow<ResultWrapper<Flow<PagingData<Problem>>>> =
        _problems.asStateFlow()

    /**
     * Filter ids chosen by the user; an empty list makes the source receive null instead of an id.
     */
    var filters = listOf<Int>()

    init {
        loadProblems()
    }

    /**
     * Builds a new Pager with 10 items per page and on first load, starting at key 1; cachedIn
     * keeps loaded pages in viewModelScope so collectors that re-subscribe reuse them.
     */
    fun loadProblems() {
        _problems.update {
            ResultWrapper.success(
                Pager(
                    config = PagingConfig(
                        pageSize = 10,
                        initialLoadSize = 10
                    ),
                    initialKey = 1,
                    pagingSourceFactory = {
                        // Only the first selected filter is passed to the source
                        ProblemsFeedSource(
                            repository,
                            if (filters.isNotEmpty()) filters[0] else null
                        )
                    }
                ).flow.cachedIn(viewModelScope)
            )
        }
    }

    /**
     * Only stores the list; the feed changes once loadProblems runs again or the pager recreates
     * its source.
     */
    fun applyFilters(filters: List<Int>) {
        this.filters = filters
    }


}

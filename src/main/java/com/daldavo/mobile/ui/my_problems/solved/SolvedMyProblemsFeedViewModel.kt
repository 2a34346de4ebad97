/*
 * Works like the unfiltered problems feed, except that MyProblemsFeedSource receives
 * ProblemStatus.Solved, so pages come from that status-filtered source. The Pager is built at
 * construction with pages of 20 from key 1 and cached in viewModelScope, so collectors share
 * loaded pages until the view model is cleared. Sources report their total through
 * getTotalRecordsCount into totalRecordsCount.
 */
package com.daldavo.mobile.ui.my_problems.solved

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.data.datasources.MyProblemsFeedSource
import com.daldavo.data.datasources.MyProblemsFeedSourceDelegate
import com.daldavo.domain.data.repositories.MainRepository
import com.daldavo.domain.models.problem.Problem
import com.daldavo.domain.models.problem.ProblemStatus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class SolvedMyProblemsFeedViewModel(private val repository: MainRepository) : ViewModel(), MyProblemsFeedSourceDelegate {

    private val _problems = MutableStateFlow<ResultWrapper<Flow<PagingData<Problem>>>?>(
        ResultWrapper.success(
            Pager(
                PagingConfig(pageSize = 20, initialLoadSize = 20),
                initialKey = 1,
                pagingSourceFactory = {
                    MyProblemsFeedSource(repository = repository, status = ProblemStatus.Solved).apply {
                        // Set on each newly created source so counts keep arriving after the Pager
                        // replaces an invalidated one.
                        attachDelegate(this@SolvedMyProblemsFeedViewModel)
                    }
                }
            ).flow.cachedIn(viewModelScope)
        )
    )
    val problems = _problems.asStateFlow()

    private val _totalRecordsCount = MutableStateFlow<Int?>(null)
    val totalRecordsCount = _totalRecordsCount.asStateFlow()

    /**
     * Called by the source; a null count is stored as is, clearing any earlier value.
     */
    override fun getTotalRecordsCount(count: Int?) {
        _totalRecordsCount.value = count
    }

}

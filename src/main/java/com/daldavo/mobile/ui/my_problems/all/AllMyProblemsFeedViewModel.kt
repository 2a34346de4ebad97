/*
 * Publishes a paged Problem feed read through MyProblemsFeedSource with no status argument, plus
 * the total record count that source reports. The Pager is built once when the view model is
 * created, so the feed state is success from the start. Each paging source it creates reports back
 * through getTotalRecordsCount, which fills totalRecordsCount.
 */
package com.daldavo.mobile.ui.my_problems.all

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

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class AllMyProblemsFeedViewModel(private val repository: MainRepository) : ViewModel(), MyProblemsFeedSourceDelegate {

    private val _problems = MutableStateFlow<ResultWrapper<Flow<PagingData<Problem>>>?>(
        ResultWrapper.success(
            Pager(
                PagingConfig(pageSize = 20, initialLoadSize = 20),
                initialKey = 1,
                pagingSourceFactory = {
                    MyProblemsFeedSource(repository = repository).apply {
                        // Attached inside the factory so every source the Pager creates, including
                        // one made after an invalidation, reports to this view model.
                        attachDelegate(this@AllMyProblemsFeedViewModel)
                    }
                }
            ).flow.cachedIn(viewModelScope)
        )
    )
    val problems = _problems.asStateFlow()

    /**
     * Stays null until a source reports a count.
     */
    private val _totalRecordsCount = MutableStateFlow<Int?>(null)
    val totalRecordsCount = _totalRecordsCount.asStateFlow()

    override fun getTotalRecordsCount(count: Int?) {
        _totalRecordsCount.value = count
    }

}

/*
 * Holds a paged Question feed that stays in the loading state until loadQuestions builds a Pager
 * of 10-item pages starting at key 1, cached in viewModelScope. Each MyQuestionsFeedSource it
 * creates reports the total through getTotalQuestionCounter into totalQuestionCount. A separate
 * one-shot flag lets a caller mark the feed for reload with refresh and consume that mark with
 * shouldReload.
 */
package com.daldavo.mobile.ui.my_questions.feed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.data.datasources.MyQuestionsFeedSource
import com.daldavo.data.datasources.MyQuestionsFeedSourceDelegate
import com.daldavo.domain.data.repositories.MainRepository
import com.daldavo.domain.models.questions.Question

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class MyQuestionsFeedViewModel(private val repository: MainRepository) : ViewModel(),
    MyQuestionsFeedSourceDelegate {

    private val _questions = MutableStateFlow<ResultWrapper<Flow<PagingData<Question>>>?>(
        ResultWrapper.loading()
    )
    val questions = _questions.asStateFlow()

    private val _totalQuestionsCount = MutableStateFlow<Int?>(null)
    val totalQuestionCount = _totalQuestionsCount.asStateFlow()

    /**
     * Each call replaces the flow with a new Pager, so collectors must pick up the new value from
     * questions to see fresh data.
     */
    fun loadQuestions() {
        _questions.value = ResultWrapper.success(
            Pager(
                PagingConfig(pageSize = 10, initialLoadSize = 10),
                initialKey = 1,
                pagingSourceFactory = {
                    MyQuestionsFeedSource(repository = repository)
                        .apply {
                            attachDelegate(this@MyQuestionsFeedViewModel)
                        }
                }
            ).flow.cachedIn(viewModelScope)
        )
    }

    private var refreshState = RefreshState.NotRefresh
    /**
     * Consumes the flag: after refresh(), the first call returns true and resets it, and a second
     * call returns false.
     */
    fun shouldReload() =
        when (refreshState) {
            RefreshState.Refresh -> {
                refreshState = RefreshState.NotRefresh
                true
            }
            RefreshState.NotRefresh -> false
        }

    fun refresh() {
        refreshState = RefreshState.Refresh
    }

    enum class RefreshState {
        Refresh,
        NotRefresh
    }

    override fun getTotalQuestionCounter(count: Int) {
        _totalQuestionsCount.value = count
    }

}

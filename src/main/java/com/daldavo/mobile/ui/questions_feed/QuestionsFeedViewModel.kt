/*
 * Holds the state of a paged questions feed: a StateFlow wrapping a cached paging flow, plus the
 * filter fields and a refresh flag. Each call to loadQuestions builds a new Pager. Every paging
 * source that Pager creates reads the filter fields at the moment it is made. applyFilters,
 * refresh and resetRefreshState only set refreshState, and nothing in this class reads it, so
 * callers must check it themselves.
 */
package com.daldavo.mobile.ui.questions_feed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.data.datasources.QuestionsFeedSource
import com.daldavo.domain.data.repositories.MainRepository
import com.daldavo.domain.models.questions.QuestionsFeedItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class QuestionsFeedViewModel(
    private val repository: MainRepository
) : ViewModel() {

    private val _questions = MutableStateFlow<ResultWrapper<Flow<PagingData<QuestionsFeedItem>>>>(ResultWrapper.loading())
    val questions: StateFlow<ResultWrapper<Flow<PagingData<QuestionsFeedItem>>>> = _questions.asStateFlow()
    var refreshState = RefreshState.NotRefresh
        private set

    /**
     * Only the first id reaches the paging source, as categoryId; an empty list gives null.
     */
    var filters: List<Int> = listOf()
    var category: String? = null
    var onlyWithAnswer: Boolean? = null

    init {
        loadQuestions()
    }

    fun loadQuestions() {
        // cachedIn keeps loaded pages in viewModelScope so new collectors share them. The factory
        // lambda reads the fields on each call, so a source made after applyFilters uses the new
        // values.
        _questions.update {
            ResultWrapper.success(
                Pager(
                    config = PagingConfig(
                        pageSize = 20,
                        initialLoadSize = 20
                    ),
                    initialKey = 1,
                    pagingSourceFactory = { QuestionsFeedSource(
                        repository = repository,
                        categoryId = filters.firstOrNull(),
                        onlyWithAnswer = onlyWithAnswer,
                        categoryTitle = category
                    ) }
                ).flow.cachedIn(viewModelScope)
            )
        }
    }

    fun applyFilters(filters: List<Int>, onlyWithAnswer: Boolean, category: String?) {
        this.filters = filters
        // Only true is passed on; false becomes null, so the source gets no value for this filter.
        this.onlyWithAnswer = if (onlyWithAnswer) true else null
        this.category = category
        refreshState = RefreshState.FullReset
    }

    fun resetRefreshState() {
        refreshState = RefreshState.NotRefresh
    }

    fun refresh() {
        refreshState = RefreshState.Refresh
    }

    enum class RefreshState {
        Refresh, NotRefresh, FullReset
    }
}

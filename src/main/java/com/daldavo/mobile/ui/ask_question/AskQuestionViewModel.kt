/*
 * Holds the paged question categories for the ask-question screen. A Pager asks for pages of ten
 * starting at key 1, creating a QuestionCategoriesSource over the repository whenever paging needs
 * a new source. cachedIn keeps loaded pages in viewModelScope, so collectors after a configuration
 * change reuse them.
 */
package com.daldavo.mobile.ui.ask_question

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.data.datasources.QuestionCategoriesSource
import com.daldavo.domain.data.repositories.MainRepository
import com.daldavo.domain.models.questions.QuestionCategory

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class AskQuestionViewModel(private val repository: MainRepository) : ViewModel() {
    /**
     * Always a success wrapper; nothing in this class replaces the value.
     */
    private val _categories = MutableStateFlow(
        ResultWrapper.success(
            Pager(
                config = PagingConfig(pageSize = 10, initialLoadSize = 10),
                initialKey = 1,
                pagingSourceFactory = { QuestionCategoriesSource(repository) }).flow.cachedIn(viewModelScope)
        )
    )
    val categories: StateFlow<ResultWrapper<Flow<PagingData<QuestionCategory>>>> = _categories.asStateFlow()
}

/*
 * Holds one paged FAQ stream for the feed screen: a Pager that starts at page key 1 with 15 items
 * per page. It is cached in viewModelScope, so collecting it again, as after a configuration
 * change, reuses the pages already loaded. The stream is wrapped as a success result and exposed
 * read-only through faqs.
 */
package com.daldavo.mobile.ui.about_app.faq_feed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.data.datasources.FaqsSource
import com.daldavo.domain.data.repositories.MainRepository
import com.daldavo.domain.models.questions.Faq

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class FaqsFeedViewModel(private val repository: MainRepository) : ViewModel() {

    private val _faqs = MutableStateFlow<ResultWrapper<Flow<PagingData<Faq>>>>(
        ResultWrapper.success(Pager(PagingConfig(pageSize = 15, initialLoadSize = 15),
            initialKey = 1,
            pagingSourceFactory = {FaqsSource(categoryId, repository)}).flow.cachedIn(viewModelScope))
    )
    val faqs: StateFlow<ResultWrapper<Flow<PagingData<Faq>>>> = _faqs.asStateFlow()

    private var categoryId: Int? = null

    /**
     * Only FaqsSource instances that the factory creates after this call use the new category, for
     * example when the paging source is invalidated. A source that is already loading keeps the
     * value it was built with.
     */
    fun applyCategory(categoryId: Int?) {
        this.categoryId = categoryId
    }
}

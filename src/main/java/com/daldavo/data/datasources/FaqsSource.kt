/*
 * Pages FAQ entries from the repository for Paging 3, with an optional category filter. A null key
 * means page 1. Backward keys move by one page, while appended keys move by loadSize / 15, and
 * repository results map to Paging results.
 */
package com.daldavo.data.datasources

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.data.repositories.MainRepository
import com.daldavo.domain.models.questions.Faq

class FaqsSource(
    private val categoryId:Int?,
    private val repository: MainRepository
) : PagingSource<Int, Faq>() {
    /**
     * Starts from the page nearest the anchor and picks its prevKey + 1, or its nextKey - 1 when
     * it has no previous key. The result is null when there is no anchor.
     */
    override fun getRefreshKey(state: PagingState<Int, Faq>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Faq> {
        val position = params.key ?: 1

        // -1 stands for "all categories"
        val category = if (categoryId == -1) null else categoryId
        val result = repository.getFaqsFeed(category, position,params.loadSize)

        // With loadSize 45 this step is 3, so an append at key 2 that returns 45 items offers next
        // key 5.
        val divide = params.loadSize / 15

        // Loading invalidates this source so Paging creates a new one. An Error's message is
        // wrapped in an exception.
        return when (result) {
            is ResultWrapper.Loading -> LoadResult.Invalid()
            is ResultWrapper.Error -> LoadResult.Error(Exception(result.message.toString()))
            is ResultWrapper.Success -> {
                val faqs: List<Faq> = result.data.data

                val prevKey = when (params) {
                    is LoadParams.Refresh -> {
                        if (position > 1) position - 1 else null;
                    }
                    is LoadParams.Prepend -> {
                        if (position > 1) position - 1 else null
                    }
                    is LoadParams.Append -> {
                        position - 1
                    }
                }

                val nextKey = when (params) {
                    is LoadParams.Refresh -> {
                        // After a refresh, the next key advances by only one page, and only when
                        // the reported page count exceeds the step. A null page count is treated
                        // as 0.
                        if ((result.data.meta.pageCount ?: 0) > divide) {
                            position + 1
                        } else null
                    }
                    is LoadParams.Prepend -> {
                        position + divide
                    }
                    is LoadParams.Append -> {
                        if (faqs.size >= params.loadSize) {
                            position + divide
                        } else null
                    }
                }

                LoadResult.Page(faqs, prevKey, nextKey)
            }
        }
    }

}

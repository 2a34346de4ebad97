/*
 * Pages question categories from MainRepository for the Paging library, with the same page-number
 * keys and ResultWrapper mapping as the problems source. The first page gets an extra "popular
 * questions" entry in front of the server's categories, built by withPopularCategories. Later
 * pages pass through as received.
 */
package com.daldavo.data.datasources

import android.net.Uri

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.data.repositories.MainRepository
import com.daldavo.domain.models.questions.QuestionCategory

public class QuestionCategoriesSource(
    private val repository: MainRepository,
) : PagingSource<Int, QuestionCategory>() {

    override fun getRefreshKey(state: PagingState<Int, QuestionCategory>): Int? {
        return state.anchorPosition
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, QuestionCategory> {
        // A refresh always starts again from the first page
        val page = (if (params is LoadParams.Refresh) null else params.key) ?: 1
        val pageSize = params.loadSize
        // Key step for Prepend and Append: keys are page numbers, so one page at a time.
        val pageStep = 1

        return when (val response = repository.getQuestionCategories(page, pageSize)) {
            is ResultWrapper.Loading -> {
                LoadResult.Invalid()
            }
            is ResultWrapper.Error -> {
                LoadResult.Error(Exception(response.message.toString()))
            }
            is ResultWrapper.Success -> {
                // The extra entry goes only on page 1, so it shows once, at the top of the list.
                val items = if (page == 1) {
                    response.data.data.withPopularCategories()
                } else {
                    response.data.data
                }
                // On page 1, items includes the extra entry, so the size check counts it: with
                // loadSize 20 and 19 categories returned, the page holds 20 items and nextKey is
                // 2.
                LoadResult.Page(
                    items,
                    prevKey = when (params) {
                        is LoadParams.Prepend -> if (page == pageStep) null else page - pageStep
                        is LoadParams.Append -> page - pageStep
                        is LoadParams.Refresh -> null
                    },
                    nextKey = when (params) {
                        is LoadParams.Prepend -> page + pageStep
                        is LoadParams.Append -> if (items.size < pageSize) null else page + pageStep
                        is LoadParams.Refresh -> if (items.size < pageSize) null else page + 1
                    }
                )
            }
        }
    }

    /**
     * Builds a new list rather than changing the receiver; the entry has id -1, no subcategories
     * and an android.resource URI pointing at the ic_popular drawable.
     */
    private fun List<QuestionCategory>.withPopularCategories(): List<QuestionCategory> {
        val result = mutableListOf<QuestionCategory>()
        result.add(
            QuestionCategory(
                id = -1,
                title = "Популярные вопросы",
                icon = Uri.parse("android.resource://com.daldavo.mobile/drawable/ic_popular"),
                subcategories = emptyList(),
            )
        )
        // Server categories follow the extra entry in their received order.
        result.addAll(this)
        return result
    }
}

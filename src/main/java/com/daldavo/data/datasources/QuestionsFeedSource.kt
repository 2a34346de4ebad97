/*
 * Pages questions from MainRepository for the Paging library, filtered by user, category, status
 * and whether an answer exists, and wraps each question in a QuestionsFeedItem. When categoryTitle
 * is set, the first page starts with a Category header item. Unlike the other two sources, refresh
 * uses the requested key, so a refresh can resume at the page getRefreshKey works out from the
 * current scroll position.
 */
package com.daldavo.data.datasources

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.data.repositories.MainRepository
import com.daldavo.domain.models.questions.Question
import com.daldavo.domain.models.questions.QuestionStatus
import com.daldavo.domain.models.questions.QuestionsFeedItem

public class QuestionsFeedSource(
    private val repository: MainRepository,
    private val categoryId: Int? = null,
    private val status: QuestionStatus? = null,
    private val onlyWithAnswer: Boolean? = null,
    private val userId: String? = null,
    private val categoryTitle: String? = null,
) : PagingSource<Int, QuestionsFeedItem>() {

    /**
     * Finds the page nearest the anchor and derives its number from a neighbour key: prevKey 2
     * gives 3, or, if prevKey is null, nextKey 4 gives 3. With no anchor it returns null and load
     * starts at page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, QuestionsFeedItem>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, QuestionsFeedItem> {
        // A null key, on the first load or when no refresh key exists, means page 1.
        val page = params.key ?: 1
        val pageSize = params.loadSize
        // Key step for Prepend and Append: keys are page numbers, so one page at a time.
        val pageStep = 1

        return when (val response = repository.getQuestions(userId, categoryId,
            status, onlyWithAnswer, page, pageSize)) {
            is ResultWrapper.Loading -> {
                LoadResult.Invalid()
            }
            is ResultWrapper.Error -> {
                LoadResult.Error(Exception(response.message.toString()))
            }
            is ResultWrapper.Success -> {
                // The header goes only on page 1, so it appears once above the feed.
                val items = response.data.data.toFeedItem(page == 1)
                // A refresh at page 5 gets prevKey 4, so scrolling up can load earlier pages. The
                // size check counts the header: loadSize 20 with 19 questions plus the header
                // gives 20 items and nextKey 2.
                LoadResult.Page(
                    items,
                    prevKey = when (params) {
                        is LoadParams.Prepend -> if (page > 1) page - 1 else null
                        is LoadParams.Append -> page - 1
                        is LoadParams.Refresh -> if (page > 1) page - 1 else null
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
     * Builds a new list, inserting the header at index 0 ahead of every question.
     */
    private fun List<Question>.toFeedItem(includeTitle: Boolean): List<QuestionsFeedItem> {
        val result = mutableListOf<QuestionsFeedItem>()
        result.addAll(map { QuestionsFeedItem.Question(it) })
        if (includeTitle && categoryTitle != null) {
            result.add(0, QuestionsFeedItem.Category(categoryTitle))
        }
        return result
    }
}

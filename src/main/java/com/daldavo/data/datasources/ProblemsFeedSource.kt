/*
 * Pages problems from MainRepository for the Paging library, filtered by an optional category,
 * status and user that go unchanged into every repository call. load turns the page number and
 * load size into one getProblems call and maps its ResultWrapper onto a paging result: Loading
 * becomes Invalid, Error becomes Error carrying the message, and Success becomes a Page with
 * neighbour keys. Keys are 1-based page numbers.
 */
package com.daldavo.data.datasources

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.data.repositories.MainRepository
import com.daldavo.domain.models.problem.Problem
import com.daldavo.domain.models.problem.ProblemStatus

public class ProblemsFeedSource(
    private val repository: MainRepository,
    private val categoryId: Int? = null,
    private val status: ProblemStatus? = null,
    private val userId: String? = null,
) : PagingSource<Int, Problem>() {

    /**
     * load ignores the key on refresh, so whatever this returns, a refresh fetches page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, Problem>): Int? {
        return state.anchorPosition
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Problem> {
        // A refresh always starts again from the first page
        val page = (if (params is LoadParams.Refresh) null else params.key) ?: 1
        val pageSize = params.loadSize
        // Key step for Prepend and Append: one page number.
        val pageStep = 1

        return when (val response =
            repository.getProblems(page, pageSize, userId, categoryId, status)) {
            is ResultWrapper.Loading -> {
                // Returning Invalid makes the Paging library drop this source and ask for a new
                // one.
                LoadResult.Invalid()
            }
            is ResultWrapper.Error -> {
                LoadResult.Error(Exception(response.message.toString()))
            }
            is ResultWrapper.Success -> {
                val items = response.data.data
                // A short page marks the end: with loadSize 20, an append of page 3 that returns
                // 12 items gets nextKey null, while 20 items gives nextKey 4.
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
}

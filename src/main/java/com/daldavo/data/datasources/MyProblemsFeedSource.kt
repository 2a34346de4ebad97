/*
 * Pages problems from the repository's getMyProblems for Paging 3, with optional category and
 * status filters. Keys are page numbers starting at 1. After each successful load it passes the
 * reported total record count to an attached delegate, if one is set, so a caller that wants the
 * count must attach the delegate before loading starts.
 */
package com.daldavo.data.datasources

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.data.repositories.MainRepository
import com.daldavo.domain.models.problem.Problem
import com.daldavo.domain.models.problem.ProblemStatus

class MyProblemsFeedSource(
    private val repository: MainRepository,
    private val categoryId: Int? = null,
    private val status: ProblemStatus? = null
) : PagingSource<Int, Problem>(){

    /**
     * This is a plain mutable field. Replacing it through attachDelegate only affects loads that
     * finish afterwards.
     */
    private var myProblemsFeedSourceDelegate: MyProblemsFeedSourceDelegate? = null

    fun attachDelegate(delegate: MyProblemsFeedSourceDelegate){
        myProblemsFeedSourceDelegate = delegate
    }

    override fun getRefreshKey(state: PagingState<Int, Problem>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Problem> {
        val position = params.key ?: 1


        val result = repository.getMyProblems(position,params.loadSize, categoryId, status)

        // Appends and prepends step by one page: keys are page numbers.
        val pageStep = 1

        // Loading invalidates this source, and an Error's message becomes the exception text, the
        // same as in the other sources.
        return when (result) {
            is ResultWrapper.Loading -> LoadResult.Invalid()
            is ResultWrapper.Error -> LoadResult.Error(Exception(result.message.toString()))
            is ResultWrapper.Success -> {
                val problems: List<Problem> = result.data.problems

                val prevKey = when (params) {
                    is LoadParams.Refresh -> {
                        if (position != 1) position - 1 else null;
                    }
                    is LoadParams.Prepend -> {
                        if (position == 1) null else position - 1
                    }
                    is LoadParams.Append -> {
                        position - 1
                    }
                }

                val nextKey = when (params) {
                    is LoadParams.Refresh -> {
                        // A full page (at least loadSize items) means more may follow. With
                        // loadSize 20, page 2 returning 20 items gives keys 1 and 3, while 12
                        // items gives no next key.
                        if (problems.size >= params.loadSize) {
                            position + 1
                        } else null
                    }
                    is LoadParams.Prepend -> {
                        position + pageStep
                    }
                    is LoadParams.Append -> {
                        if ((problems.size) >= params.loadSize) {
                            position + pageStep
                        } else null
                    }
                }

                // The count is reported before the page is returned, and a null count is passed on
                // as it is.
                myProblemsFeedSourceDelegate?.getTotalRecordsCount(result.data.totalRecordsCount)

                LoadResult.Page(problems, prevKey, nextKey)
            }
        }
    }

}

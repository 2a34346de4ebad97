/*
 * Pages a problem's comments from the repository for Paging 3 and turns each ResultWrapper into a
 * load result. Keys start at 1 and move in steps of loadSize / 10, and every refresh reloads from
 * key 1.
 */
package com.daldavo.data.datasources

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.data.repositories.MainRepository
import com.daldavo.domain.models.problem.Comment

class CommentsSource(
    private val repository: MainRepository,
    private val problemId:String
) : PagingSource<Int, Comment>() {

    /**
     * The anchor position returned here never becomes a key, because load discards the key of
     * every Refresh.
     */
    override fun getRefreshKey(state: PagingState<Int, Comment>): Int? {
        return state.anchorPosition
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Comment> {
        // A refresh always restarts from the first page
        val position = (if (params is LoadParams.Refresh) null else params.key) ?: 1

        val result = repository.getProblemComments(problemId, position,params.loadSize)

        // This is the step between keys. With loadSize 30 it is 3, so a refresh loads key 1 and
        // offers key 4 next, and an append at key 4 offers prevKey 1 and nextKey 7.
        val divide = params.loadSize / 10

        // A Loading result returns Invalid, which makes Paging drop this source and create a new
        // one. An Error's message becomes the exception text.
        return when (result) {
            is ResultWrapper.Loading -> LoadResult.Invalid()
            is ResultWrapper.Error -> LoadResult.Error(Exception(result.message.toString()))
            is ResultWrapper.Success -> {

                val comments = result.data.data

                val prevKey = when (params) {
                    is LoadParams.Refresh -> {
                        null
                    }
                    is LoadParams.Prepend -> {
                        if (position == divide) null else position - divide
                    }
                    is LoadParams.Append -> {
                        position - divide
                    }
                }

                val nextKey = when (params) {
                    is LoadParams.Refresh -> {
                        // Refresh offers a next key only when the reported page count exceeds the
                        // step. A null page count counts as 0.
                        if ((result.data.meta.pageCount ?: 0) > divide) {
                            divide + 1
                        } else null
                    }
                    is LoadParams.Prepend -> {
                        position + divide
                    }
                    is LoadParams.Append -> {
                        // A page shorter than loadSize is treated as the last one and stops
                        // appending.
                        if (comments.size >= params.loadSize) {
                            position + divide
                        } else null
                    }
                }

                LoadResult.Page(comments, prevKey, nextKey)
            }
        }
    }

}

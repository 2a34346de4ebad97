/*
 * Pages problem categories from the repository for Paging, with 1-based page numbers as keys and
 * the load size Paging asks for as the request size. Each repository result becomes a loaded page,
 * an error, or an invalid result when the response is still loading.
 */
package com.daldavo.data.datasources

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.data.repositories.MainRepository
import com.daldavo.domain.models.problem.Category

class ProblemCategoriesSource(
    private val repository: MainRepository
) : PagingSource<Int, Category>() {

    override fun getRefreshKey(state: PagingState<Int, Category>): Int? = state.anchorPosition

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Category> {
        // A refresh always begins at page 1, whatever key it carries.
        val page = if (params !is LoadParams.Refresh) {
            params.key ?: 1
        } else {
            1
        }

        // Key step is one page: keys are page numbers.
        val pageStep = 1

        return when (val result = repository.getCategories(page, params.loadSize)) {
            is ResultWrapper.Success -> {
                val categories = result.data.data

                val prevKey = when (params) {
                    is LoadParams.Refresh -> null
                    is LoadParams.Prepend -> if (page == pageStep) null else page - pageStep
                    is LoadParams.Append -> page - pageStep
                }

                // There is no next key once a page returns fewer than loadSize items. For example,
                // with loadSize 20, page 2 returning 20 items gives next key 3.
                val nextKey = when (params) {
                    is LoadParams.Refresh -> if (categories.size >= params.loadSize) page + 1 else null
                    is LoadParams.Prepend -> page + pageStep
                    is LoadParams.Append -> if (categories.size >= params.loadSize) page + pageStep else null
                }

                LoadResult.Page(categories, prevKey, nextKey)
            }
            is ResultWrapper.Error -> {
                LoadResult.Error(Exception(result.message.toString()))
            }
            is ResultWrapper.Loading -> LoadResult.Invalid()
        }
    }
}

/*
 * Feeds Paging with questions from the repository, filtered by optional category and status, and
 * reports the total question count to an attached delegate after each successful load. Keys are
 * page numbers starting at 1, and the delegate only receives counts from loads that finish after
 * attachDelegate has been called.
 */
package com.daldavo.data.datasources

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.data.repositories.MainRepository
import com.daldavo.domain.models.questions.Question
import com.daldavo.domain.models.questions.QuestionStatus

class MyQuestionsFeedSource(
    private val repository: MainRepository,
    private val categoryId: Int? = null,
    private val status: QuestionStatus? = null
) : PagingSource<Int, Question>() {

    /**
     * Stays null until attachDelegate is called, and while it is null the counts are dropped.
     */
    private var myQuestionsFeedSourceDelegate: MyQuestionsFeedSourceDelegate? = null
    fun attachDelegate(delegate: MyQuestionsFeedSourceDelegate) {
        this.myQuestionsFeedSourceDelegate = delegate
    }

    override fun getRefreshKey(state: PagingState<Int, Question>): Int? = state.anchorPosition

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Question> {
        // A refresh ignores its key and restarts at page 1, and a missing key on any other load
        // also means page 1.
        val page = if (params !is LoadParams.Refresh) {
            params.key ?: 1
        } else {
            1
        }

        // The key step is one page: keys are page numbers.
        val pageStep = 1

        return when (val result = repository.getMyQuestions(categoryId, status, page, params.loadSize)) {
            is ResultWrapper.Success -> {
                val questions = result.data.questions

                val prevKey = when (params) {
                    is LoadParams.Refresh -> null
                    is LoadParams.Prepend -> if (page == pageStep) null else page - pageStep
                    is LoadParams.Append -> page - pageStep
                }

                // A page with at least loadSize items counts as full, so another page may follow.
                // For example, with loadSize 20, page 3 returning 12 items gives null, which ends
                // appending.
                val nextKey = when (params) {
                    is LoadParams.Refresh -> if (questions.size >= params.loadSize) page + 1 else null
                    is LoadParams.Prepend -> page + pageStep
                    is LoadParams.Append -> if (questions.size >= params.loadSize) page + pageStep else null
                }
                myQuestionsFeedSourceDelegate?.getTotalQuestionCounter(result.data.totalQuestionsCount)
                LoadResult.Page(questions, prevKey, nextKey)
            }
            is ResultWrapper.Error -> {
                LoadResult.Error(Exception(result.message.toString()))
            }
            is ResultWrapper.Loading -> LoadResult.Invalid()
        }
    }
}

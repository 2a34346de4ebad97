/*
 * Supplies the paged comments of one problem and the state of posting a new comment. setProblem
 * must run before comments is collected, because it builds the Pager that loads pages from
 * CommentsSource. sendMessage publishes loading and then the repository result through
 * liveComment.
 */
package com.daldavo.mobile.ui.problem.tabs.comments

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.data.datasources.CommentsSource
import com.daldavo.domain.data.repositories.MainRepository
import com.daldavo.domain.models.problem.Comment
import com.daldavo.domain.models.problem.Problem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/*
Используется как прослойка между данными MainRepository и CommentsSource,
а также для реализации некоторого функционала
*/
class CommentsViewModel (
    private val repository: MainRepository
) : ViewModel() {
    private var problem: Problem? = null

    /**
     * Null until setProblem runs. Each call replaces it with a new flow, so collectors of the old
     * flow must collect again.
     */
    var comments: Flow<PagingData<Comment>>? = null

    private val _liveComment: MutableStateFlow<ResultWrapper<Comment>?> = MutableStateFlow(null)
    val liveComment: StateFlow<ResultWrapper<Comment>?> = _liveComment.asStateFlow()

    fun sendMessage(problem: Problem, message: String) {
        viewModelScope.launch {
            // Loading is emitted first, so observers see progress before the result arrives. The
            // coroutine runs in viewModelScope and is cancelled when the ViewModel is cleared.
            _liveComment.update {
                ResultWrapper.loading()
            }
            _liveComment.value = repository.addProblemComment(problem, message)
        }
    }

    fun setProblem(problem: Problem) {
        this.problem = problem

        // Pages of 10 start at key 1. The factory builds a fresh CommentsSource on each refresh,
        // and cachedIn keeps loaded pages for as long as viewModelScope lives.
        comments =
            Pager(
                PagingConfig(pageSize = 10, initialLoadSize = 10),
                initialKey = 1,
                pagingSourceFactory = {
                    CommentsSource(
                        repository = repository,
                        problemId = problem.identity.toString()
                    )
                }
            ).flow.cachedIn(viewModelScope)
    }
}

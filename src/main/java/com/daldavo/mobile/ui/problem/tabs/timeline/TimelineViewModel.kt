/*
 * Holds the state of one problem's timeline screen. setProblem records the problem and builds a
 * paged timeline stream for it. Close and resolve requests publish the repository's results as
 * state flows, and each paging source reports the days left back here through the delegate
 * callback.
 */
package com.daldavo.mobile.ui.problem.tabs.timeline

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.data.datasources.ProblemTimelineSource
import com.daldavo.data.datasources.ProblemTimelineSourceDelegate
import com.daldavo.domain.data.repositories.MainRepository
import com.daldavo.domain.models.problem.Problem
import com.daldavo.domain.models.problem.ProblemRating
import com.daldavo.domain.models.problem.ProblemStatus
import com.daldavo.domain.models.problem.Timeline
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TimelineViewModel(
    private val repository: MainRepository
) : ViewModel(), ProblemTimelineSourceDelegate {

    var problem: Problem? = null
        private set

    /**
     * Each call replaces timeline with a new pager, so anything collecting the earlier flow must
     * read the property again.
     */
    fun setProblem(problem: Problem) {
        this.problem = problem

        // Pages load 20 items at a time, starting from key 1. A fresh source is built on every
        // refresh and attached to this view model as its delegate, and cachedIn keeps the loaded
        // pages for as long as the view model lives.
        timeline = Pager(
            config = PagingConfig(pageSize = 20, initialLoadSize = 20),
            initialKey = 1,
            pagingSourceFactory = {
                ProblemTimelineSource(repository, problem.identity.toString())
                    .apply { attachDelegate(this@TimelineViewModel) }
            }
        ).flow.cachedIn(viewModelScope)
    }

    /**
     * Stays null until setProblem runs.
     */
    var timeline: Flow<PagingData<Timeline>>? = null

    /**
     * Both rating flows start in the loading state, so a collector sees loading until the matching
     * request finishes.
     */
    private val _closeProblem = MutableStateFlow<ResultWrapper<ProblemRating>>(ResultWrapper.loading())
    val closeProblem: StateFlow<ResultWrapper<ProblemRating>> = _closeProblem.asStateFlow()

    private val _resolveProblem = MutableStateFlow<ResultWrapper<ProblemRating>>(ResultWrapper.loading())
    val resolveProblem: StateFlow<ResultWrapper<ProblemRating>> = _resolveProblem.asStateFlow()

    private val _daysLeft = MutableStateFlow<Int?>(null)
    val daysLeft: StateFlow<Int?> = _daysLeft.asStateFlow()

    /**
     * Does nothing while no problem has been set.
     */
    fun setProblemStatus(problemStatus: ProblemStatus) {
        problem = problem?.copy(status = problemStatus)
    }

    fun sendMessage(problem: Problem, message: String) {
        viewModelScope.launch {
            repository.addProblemComment(problem, message)
        }
    }

    fun setProblemClosed(caseId: Int, comment: String, rating: Int) {
        viewModelScope.launch {
            _closeProblem.value = repository.closeProblem(caseId, comment, rating, null)
        }
    }

    fun setProblemResolved(caseId: Int, comment: String, rating: Int) {
        viewModelScope.launch {
            _resolveProblem.value = repository.resolveProblem(caseId, comment, rating, null)
        }
    }

    /**
     * Called by the paging sources attached in setProblem; a null value is stored as is.
     */
    override fun onReceiveDaysLeft(daysLeft: Int?) {
        _daysLeft.update { daysLeft }
    }

    /**
     * Returns false while no problem has been set, because a null status matches neither case.
     */
    fun shouldShowTimeLeft() = problem?.status == ProblemStatus.InProgress
            || problem?.status == ProblemStatus.TimeLeft
}

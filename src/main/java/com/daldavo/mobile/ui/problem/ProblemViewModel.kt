/*
 * Holds the problem on screen and a display mode derived from its status and from whether the
 * current user wrote it, both exposed as read-only state flows. setProblem stores the problem,
 * while setDisplayMode computes the mode in viewModelScope after asking the repository for the
 * current user. setProblemSolved and setProblemClosed change the stored status and turn an
 * in-progress mode into the matching resolved one.
 */
package com.daldavo.mobile.ui.problem

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.daldavo.core.wrapper.ifSuccess
import com.daldavo.domain.data.repositories.MainRepository
import com.daldavo.domain.models.problem.Problem
import com.daldavo.domain.models.problem.ProblemStatus
import com.daldavo.mobile.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ProblemViewModel(
    private val repository: MainRepository,
) : ViewModel() {

    /**
     * Stays null until setProblem runs; the solve and close calls leave a null problem null.
     */
    private val _problem = MutableStateFlow<Problem?>(null)
    val problem: StateFlow<Problem?> = _problem.asStateFlow()

    private val _displayMode = MutableStateFlow<DisplayMode?>(null)
    val displayMode: StateFlow<DisplayMode?> = _displayMode.asStateFlow()

    fun setProblem(problem: Problem) {
        _problem.update { problem }
    }

    fun setProblemSolved() {
        _problem.update { problem ->
            problem?.copy(status = ProblemStatus.Solved)
        }
        // An in-progress mode keeps its status text as it becomes resolved; null or an already
        // resolved mode becomes null.
        _displayMode.update { displayMode ->
            when (displayMode) {
                is DisplayMode.OtherProblemInProgress -> DisplayMode.OtherProblemResolved(displayMode.status)
                is DisplayMode.MyProblemInProgress -> DisplayMode.MyProblemResolved(displayMode.status)
                else -> null
            }
        }
    }

    /**
     * Differs from setProblemSolved only in the stored status; the mode change is identical.
     */
    fun setProblemClosed() {
        _problem.update { problem ->
            problem?.copy(status = ProblemStatus.Closed)
        }
        _displayMode.update { displayMode ->
            when (displayMode) {
                is DisplayMode.OtherProblemInProgress -> DisplayMode.OtherProblemResolved(displayMode.status)
                is DisplayMode.MyProblemInProgress -> DisplayMode.MyProblemResolved(displayMode.status)
                else -> null
            }
        }
    }

    fun setDisplayMode(problem: Problem) {
        viewModelScope.launch {
            // Retry until the new mode is stored without a concurrent change in between
            while (true) {
                val oldValue = _displayMode.value
                // Runs again on each retry, so every pass asks the repository for the user.
                val isMine = isMyProblem(problem)
                // Both one's own and someone else's problems take the status text of an open
                // status; any other status is resolved.
                val status = when (problem.status) {
                    ProblemStatus.InProgress,
                    ProblemStatus.TimeLeft -> R.string.problem_in_progress_status
                    ProblemStatus.Answered,
                    ProblemStatus.FactsNotConfirmed -> R.string.problem_answered_status
                    else -> null
                }
                // A Solved problem by the current user gives MyProblemResolved(0), while an
                // InProgress problem by someone else gives OtherProblemInProgress with the
                // in-progress text.
                val newValue = when {
                    status == null && isMine -> DisplayMode.MyProblemResolved(0)
                    status == null -> DisplayMode.OtherProblemResolved(0)
                    isMine -> DisplayMode.MyProblemInProgress(status)
                    else -> DisplayMode.OtherProblemInProgress(status)
                }
                // Another writer may change the mode during the suspending user lookup; the
                // compare then fails and the loop recomputes from the new value.
                if (_displayMode.compareAndSet(oldValue, newValue)) return@launch
            }
        }
    }

    suspend fun isMyProblem(problem: Problem): Boolean {
        val problemAuthorId = problem.author?.id
        val user = repository.getUser().ifSuccess?.data
        // Without a known user, or without an author, no problem counts as the user's.
        return user != null && problemAuthorId == user.id
    }

    /**
     * Resolved modes built by setDisplayMode carry 0 as status, while those built by the solve and
     * close calls carry the earlier in-progress text.
     */
    sealed class DisplayMode {
        data class OtherProblemInProgress(@StringRes val status: Int) : DisplayMode()
        data class MyProblemInProgress(@StringRes val status: Int) : DisplayMode()
        data class OtherProblemResolved(@StringRes val status: Int) : DisplayMode()
        data class MyProblemResolved(@StringRes val status: Int) : DisplayMode()
    }
}

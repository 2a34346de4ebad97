/*
 * Holds one-shot reload flags for two problem lists, starting with nothing to reload.
 * refreshMyProblemsFeed raises both flags, and each shouldReload query returns its own flag and
 * clears it, so each flag is reported once per refresh. After both are read, the state remains
 * Refresh with both flags false rather than going back to NotRefresh.
 */
package com.daldavo.mobile.ui.my_problems

import androidx.lifecycle.ViewModel

class MyProblemsViewModel : ViewModel() {

    private var refreshState: RefreshState = RefreshState.NotRefresh

    sealed class RefreshState {
        object NotRefresh : RefreshState()
        data class Refresh(val refreshAllProblems: Boolean = false, val refreshSolvedProblems: Boolean = false) : RefreshState()
    }

    fun shouldReloadAllProblems(): Boolean =
        when (val currentState = refreshState) {
            is RefreshState.Refresh -> {
                // Read and clear: from Refresh(true, true) the first call returns true and leaves
                // Refresh(false, true), so a second call returns false.
                refreshState = currentState.copy(refreshAllProblems = false)
                currentState.refreshAllProblems
            }
            RefreshState.NotRefresh -> false
        }

    fun shouldReloadSolvedProblems(): Boolean =
        when (val currentState = refreshState) {
            is RefreshState.Refresh -> {
                refreshState = currentState.copy(refreshSolvedProblems = false)
                currentState.refreshSolvedProblems
            }
            RefreshState.NotRefresh -> false
        }


    fun refreshMyProblemsFeed() {
        // Overwrites any partly consumed state, so both lists report a reload again.
        refreshState = RefreshState.Refresh(refreshAllProblems = true, refreshSolvedProblems = true)
    }
}

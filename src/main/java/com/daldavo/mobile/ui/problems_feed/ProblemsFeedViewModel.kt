/*
 * Keeps the feed's filter list and two RefreshType flag pairs, each with one flag for the
 * all-problems list and one for the solved list. setupFilters flags both lists for a full reload,
 * and refreshProblemsFeed flags both for a plain refresh.
 */
package com.daldavo.mobile.ui.problems_feed

import androidx.lifecycle.ViewModel

class ProblemsFeedViewModel : ViewModel() {
	var filters: List<Int> = emptyList()
		private set

	class RefreshType {
		var refreshAllProblems = false
			private set
		var refreshSolvedProblems = false
			private set

		fun updateAllProblems(shouldRefresh: Boolean) {
			refreshAllProblems = shouldRefresh
		}

		fun updateSolvedProblems(shouldRefresh: Boolean) {
			refreshSolvedProblems = shouldRefresh
		}

		/**
		 * reset clears both flags and refresh sets both, so each leaves the pair in the same state
		 * whatever it held before.
		 */
		fun reset() {
			refreshAllProblems = false
			refreshSolvedProblems = false
		}

		fun refresh() {
			refreshAllProblems = true
			refreshSolvedProblems = true
		}
	}

	var fullReloadState = RefreshType()
	var refreshCurrentState = RefreshType()

	fun refreshProblemsFeed() {
		refreshCurrentState.refresh()
	}

	fun setupFilters(filters: List<Int>) {
		this.filters = filters
		fullReloadState.refresh()
		// Cleared after the full reload is flagged, so a new filter set leaves only the full
		// reload pending.
		refreshCurrentState.reset()
	}
}

/*
 * Suspends until the fragment's observeResolveProblem call completes, adding nothing of its own.
 */
package com.daldavo.mobile.ui.problem.tabs.timeline

internal suspend fun TimelineFragment.observeResolveProblemStep() {
    observeResolveProblem()
}

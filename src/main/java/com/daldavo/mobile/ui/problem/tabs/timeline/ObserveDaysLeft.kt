/*
 * Suspends until the fragment's observeDaysLeft call completes, adding nothing of its own.
 */
package com.daldavo.mobile.ui.problem.tabs.timeline

internal suspend fun TimelineFragment.observeDaysLeftStep() {
    observeDaysLeft()
}

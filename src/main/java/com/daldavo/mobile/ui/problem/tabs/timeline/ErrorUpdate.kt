package com.daldavo.mobile.ui.problem.tabs.timeline

import com.daldavo.core.wrapper.ResultWrapper

/**
 * Shows the given download error as a toast when invoked.
 */
class ErrorUpdate(
    private val fragment: TimelineFragment,
    private val error: ResultWrapper.Error<Int>
) : suspend () -> Unit {
    override suspend fun invoke() = fragment.showErrorToast(error)
}

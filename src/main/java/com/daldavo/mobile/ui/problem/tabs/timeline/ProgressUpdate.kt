package com.daldavo.mobile.ui.problem.tabs.timeline

import com.daldavo.core.wrapper.ResultWrapper

/**
 * Shows the given download progress on the fragment's snackbar when invoked.
 */
class ProgressUpdate(
    private val fragment: TimelineFragment,
    private val progress: ResultWrapper.Loading<Int>
) : () -> Unit {
    override fun invoke() = fragment.showLoadingSnackbar(progress)
}

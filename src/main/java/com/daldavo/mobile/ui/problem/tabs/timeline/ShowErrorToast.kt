package com.daldavo.mobile.ui.problem.tabs.timeline

import com.daldavo.core.ui.Toast
import com.daldavo.core.wrapper.ResultWrapper

internal suspend fun TimelineFragment.showErrorToast(progress: ResultWrapper.Error<Int>) {
    // showToastSafe is a Fragment extension declared inside the Toast object
    with(Toast) {
        // The message goes through toString, so any value, including null, becomes toast text.
        this@showErrorToast.showToastSafe(progress.message.toString())
    }
}

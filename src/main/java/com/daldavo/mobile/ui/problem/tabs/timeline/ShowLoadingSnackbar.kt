/*
 * Shows the loading progress as a whole percentage in an indefinite snackbar on the fragment's
 * root view, calling showSnackbarWithoutRecreation on each update.
 */
package com.daldavo.mobile.ui.problem.tabs.timeline

import com.daldavo.core.ui.Snackbar
import com.daldavo.core.wrapper.ResultWrapper

internal fun TimelineFragment.showLoadingSnackbar(progress: ResultWrapper.Loading<Int>) {
    val value = progress.progress
    Snackbar.showSnackbarWithoutRecreation(
        binding.root,
        "Загрузка файла: ${value?.toInt()}%",
        Snackbar.SnackbarLength.Indefinite
    )
}

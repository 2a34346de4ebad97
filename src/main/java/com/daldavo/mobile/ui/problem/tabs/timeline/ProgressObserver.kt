/*
 * Reacts to progress results: a loading value that differs from the last one seen is pushed to the
 * fragment on the main dispatcher, and an error is handed to the fragment on the scope's own
 * dispatcher.
 */
package com.daldavo.mobile.ui.problem.tabs.timeline

import com.daldavo.core.wrapper.ResultWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class ProgressObserver(
    private val previousValue: Ref.FloatRef,
    private val scope: CoroutineScope,
    private val fragment: TimelineFragment
) : (ResultWrapper<Int>) -> Unit {
    override fun invoke(progress: ResultWrapper<Int>) {
        if (progress is ResultWrapper.Loading) {
            if (previousValue.element != progress.progress) {
                // A missing progress value is remembered as 0.
                previousValue.element = progress.progress?.toFloat() ?: 0f
                scope.launch(Dispatchers.Main) {
                    ProgressUpdate(fragment, progress)()
                }
            }
        } else if (progress is ResultWrapper.Error) {
            scope.launch { ErrorUpdate(fragment, progress)() }
        }
    }
}

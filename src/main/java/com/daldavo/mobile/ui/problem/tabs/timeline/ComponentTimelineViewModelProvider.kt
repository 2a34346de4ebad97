package com.daldavo.mobile.ui.problem.tabs.timeline

import android.content.ComponentCallbacks
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Gets a TimelineViewModel stored in whichever store the owner lambda returns, keyed by qualifier.
 */
class ComponentTimelineViewModelProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: (() -> ParametersHolder)?
): () -> TimelineViewModel {
    override fun invoke(): TimelineViewModel = callbacks.getViewModel(
        qualifier,
        TimelineViewModel::class,
        owner,
        parameters
    )
}

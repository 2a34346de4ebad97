/*
 * Resolves a TimelineViewModel lazily through a Koin-backed factory, keeping it in the view-model
 * store of whatever owner the supplied function returns at call time.
 */
package com.daldavo.mobile.ui.problem.tabs.timeline

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelProvider
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.factory.KoinViewModelFactory
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ComponentTimelineViewModelProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: (() -> ParametersHolder)?
): () -> TimelineViewModel {
    /**
     * The store key is the qualifier's value, or the class name when there is no qualifier, so
     * repeated calls with the same key return the stored instance and the factory only runs the
     * first time.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): TimelineViewModel = ViewModelProvider(
        owner().storeOwner,
        KoinViewModelFactory(TimelineViewModel::class, callbacks.getKoinScope(), qualifier, parameters)
    )[qualifier?.value ?: TimelineViewModel::class.java.name, TimelineViewModel::class.java]
}

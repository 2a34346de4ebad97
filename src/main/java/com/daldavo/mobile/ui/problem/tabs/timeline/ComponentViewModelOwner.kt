/*
 * Wraps any component as a Koin view-model owner: the component must be a ViewModelStoreOwner or
 * the cast throws, while saved state is attached only when the component also provides it.
 */
package com.daldavo.mobile.ui.problem.tabs.timeline

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner

class ComponentViewModelOwner(private val callbacks: ComponentCallbacks) : () -> ViewModelOwner {
    override fun invoke(): ViewModelOwner = ViewModelOwner.from(
        callbacks as ViewModelStoreOwner,
        if (callbacks is SavedStateRegistryOwner) callbacks else null
    )
}

/*
 * Supplies, on demand, a Koin view-model owner built from the fragment's host activity, which
 * serves as both store and saved-state owner; calling it before the fragment is attached throws.
 */
package com.daldavo.mobile.ui.problem.tabs.timeline

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner

class ActivityViewModelOwner(private val fragment: Fragment) : () -> ViewModelOwner {
    override fun invoke(): ViewModelOwner = ViewModelOwner.from(
        fragment.requireActivity() as ViewModelStoreOwner,
        fragment.requireActivity() as SavedStateRegistryOwner
    )
}

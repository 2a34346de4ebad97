/*
 * Navigation helpers for fragments: one finds an enclosing NavHostFragment by its id, and the
 * other two pass results between back-stack entries through their SavedStateHandle.
 * setNavigationResult writes into the previous entry, which is the reader's current entry once the
 * reader is shown again. getNavigationResult then observes that key as LiveData.
 */
package com.daldavo.core.navigation

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController

fun Fragment.findNavControllerById(id: Int): NavController {
	var currentFragment: Fragment? = parentFragment
	while (currentFragment != null) {
		if (currentFragment is NavHostFragment &&
			currentFragment.id == id
		) {
			return currentFragment.navController
		}
		currentFragment = currentFragment.parentFragment
	}
	// Thrown when no ancestor matches the id, including when the fragment has no parent.
	throw RuntimeException("NavController with specified id not found")
}

fun <T : Any> Fragment.getNavigationResult(key: String = "key"): MutableLiveData<T>? {
	val readEntry = findNavController().currentBackStackEntry
	viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
		if (event == Lifecycle.Event.ON_DESTROY) {
			// On view destruction, removes the key from the entry read below, where
			// setNavigationResult stores results.
			readEntry?.savedStateHandle?.remove<T>(key)
		}
	})

	// Returns null when the navigation controller has no current back-stack entry.
	return findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData(key)
}

fun <T : Any> Fragment.setNavigationResult(key: String = "key", result: T) {
	findNavController().previousBackStackEntry?.savedStateHandle?.set(key, result)
}

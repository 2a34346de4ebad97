/*
 * Runs a callback once a collapsing toolbar has a non-zero height, checking every 10 ms in a
 * coroutine that runs only while the lifecycle is at least started.
 */
package com.daldavo.core.ui

import androidx.lifecycle.LifecycleCoroutineScope
import com.google.android.material.appbar.CollapsingToolbarLayout
import kotlinx.coroutines.delay

fun CollapsingToolbarLayout.addOnMeasuredCallback(
    lifecycleScope: LifecycleCoroutineScope,
    callback: () -> Unit,
) {
    lifecycleScope.launchWhenStarted {
        // Poll until the layout has been measured
        while (this@addOnMeasuredCallback.height == 0) {
            delay(10)
        }
        callback.invoke()
    }
}

/*
 * Turns a view into a hidden trigger for the environment switcher. Ten taps, each within 500 ms of
 * the previous one, show the given dialog. The counter and the reset job are local variables
 * captured by the click listener, so every call of this extension keeps its own count.
 */
package com.daldavo.mobile.ui.environment_switcher

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.daldavo.core.ui.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun View.environmentSwitcherHandler(environmentSwitcherDialogFragment: EnvironmentSwitcherDialogFragment,
                                    activity: FragmentActivity) {
    var environmentSwitcherJob: Job? = null
    var counter = 0
    val target = 10
    setOnClickListener {
        // Each tap cancels the pending reset, so only a pause of 500 ms clears the count.
        environmentSwitcherJob?.cancel()
        counter++
        if (counter == target) {
            val dialog = environmentSwitcherDialogFragment
            dialog.show(activity.supportFragmentManager, "switcher")
            return@setOnClickListener
        }

        // With a target of 10, counts 6 to 9 show 4, 3, 2 and 1. A count of 5 is not above 10 / 2,
        // so it shows nothing.
        if (counter > target / 2 && counter < target) {
            Toast.showToast(activity, (target - counter).toString())
        }

        // Reset the tap counter 500 ms after the last tap
        environmentSwitcherJob = activity.lifecycleScope.launch(Dispatchers.Main) {
            delay(500L)
            counter = 0
            environmentSwitcherJob = null
        }
    }
}

/*
 * Shows the no-messages view when the adapter or its snapshot is null or the snapshot is empty,
 * and hides it otherwise.
 */
package com.daldavo.mobile.ui.problem.tabs.timeline

import android.view.View

import com.daldavo.core.extensions.visible

internal fun TimelineFragment.updateNoMessages() {
    val adapter = processAdapter
    val snapshot = adapter?.snapshot()
    if (adapter == null || snapshot == null) {
        binding.noMessages.visible()
    } else {
        binding.noMessages.visibility = if (snapshot.isEmpty()) View.VISIBLE else View.GONE
    }
}

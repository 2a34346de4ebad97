/*
 * Waits 150 ms, then scrolls the timeline's nested scroll view to its bottom.
 */
package com.daldavo.mobile.ui.problem.tabs.timeline

import android.view.View

import com.daldavo.mobile.databinding.FragmentTimelineBinding

import kotlinx.coroutines.delay

internal suspend fun closeProblemScroll(binding: FragmentTimelineBinding) {
    delay(150)
    binding.nestedScrollView.fullScroll(View.FOCUS_DOWN)
}

/*
 * Callback through which the feed adapter reports a tapped problem.
 */
package com.daldavo.mobile.ui.problems_feed.adapter

import com.daldavo.domain.models.problem.Problem

interface ProblemsFeedAdapterDelegate {
    fun problemClicked(problem: Problem)
}

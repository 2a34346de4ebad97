/*
 * Receives the Problem whose card was tapped in MyProblemsAdapter.
 */
package com.daldavo.mobile.ui.my_problems.adapter

import com.daldavo.domain.models.problem.Problem

interface MyProblemsAdapterDelegate {

    fun problemClicked(problem: Problem)
}

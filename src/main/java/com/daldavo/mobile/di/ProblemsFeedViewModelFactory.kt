/*
 * Builds a ProblemsFeedViewModel for Koin with no dependencies, ignoring both scope and
 * parameters, so each call returns a new instance.
 */
package com.daldavo.mobile.di

import com.daldavo.mobile.ui.problems_feed.ProblemsFeedViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProblemsFeedViewModelFactory : Function2<Scope, ParametersHolder, ProblemsFeedViewModel> {
	override fun invoke(scope: Scope, parameters: ParametersHolder): ProblemsFeedViewModel = ProblemsFeedViewModel()
}

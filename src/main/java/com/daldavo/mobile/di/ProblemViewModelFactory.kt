/*
 * Builds a ProblemViewModel for Koin, ignoring the passed parameters and resolving its
 * MainRepository from the given scope, which must already define it.
 */
package com.daldavo.mobile.di

import com.daldavo.domain.data.repositories.MainRepository
import com.daldavo.mobile.ui.problem.ProblemViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProblemViewModelFactory : Function2<Scope, ParametersHolder, ProblemViewModel> {
	override fun invoke(scope: Scope, parameters: ParametersHolder): ProblemViewModel = ProblemViewModel(scope.get<MainRepository>())
}

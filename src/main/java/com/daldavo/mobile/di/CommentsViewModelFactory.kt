/*
 * Builds a CommentsViewModel for Koin, ignoring the passed parameters and resolving its
 * MainRepository from the given scope, which must already define it.
 */
package com.daldavo.mobile.di

import com.daldavo.domain.data.repositories.MainRepository
import com.daldavo.mobile.ui.problem.tabs.comments.CommentsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CommentsViewModelFactory : Function2<Scope, ParametersHolder, CommentsViewModel> {
	override fun invoke(scope: Scope, parameters: ParametersHolder): CommentsViewModel = CommentsViewModel(scope.get<MainRepository>())
}

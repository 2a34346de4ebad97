/*
 * Lazily fetches the ProblemViewModel through Koin's shared-view-model lookup, taking the store
 * owner from the supplied function only when the lookup asks for it, so the instance lives in that
 * owner's store.
 */
package com.daldavo.mobile.ui.problem.tabs.timeline

import androidx.fragment.app.Fragment
import com.daldavo.mobile.ui.problem.ProblemViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class SharedProblemViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: (() -> ParametersHolder)?
) : Function0<ProblemViewModel> {
    override fun invoke(): ProblemViewModel =
        fragment.getSharedViewModel(
            qualifier,
            { owner().storeOwner },
            parameters = parameters
        )
}

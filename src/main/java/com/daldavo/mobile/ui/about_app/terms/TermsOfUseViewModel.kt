/*
 * Loads the terms-of-use agreement once, when the view model is created, and exposes it as a state
 * flow that starts in loading and is then replaced by the repository's result.
 */
package com.daldavo.mobile.ui.about_app.terms

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.data.repositories.MainRepository
import com.daldavo.domain.models.info.Agreement
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TermsOfUseViewModel(
    private val repository: MainRepository
): ViewModel() {
    private val _agreement: MutableStateFlow<ResultWrapper<Agreement>> = MutableStateFlow(ResultWrapper.loading())
    val agreement: StateFlow<ResultWrapper<Agreement>> = _agreement.asStateFlow()

    init {
        viewModelScope.launch {
            // Running in init on viewModelScope means a recreated fragment reuses the loaded
            // result instead of fetching again.
            _agreement.update {
                repository.getAgreementInfo()
            }
        }
    }
}

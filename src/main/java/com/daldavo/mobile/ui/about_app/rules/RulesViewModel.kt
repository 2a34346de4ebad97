/*
 * Holds the rules request state for RulesFragment. The state starts as Loading. One repository
 * call, launched once per instance at construction, replaces it with the repository's
 * ResultWrapper.
 */
package com.daldavo.mobile.ui.about_app.rules

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.data.repositories.MainRepository
import com.daldavo.domain.models.info.Rules
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RulesViewModel(
    private val repository: MainRepository
) : ViewModel() {

    private val _rules = MutableStateFlow<ResultWrapper<Rules>>(ResultWrapper.loading())
    val rules: StateFlow<ResultWrapper<Rules>> = _rules.asStateFlow()

    init {
        viewModelScope.launch {
            // The fetch runs in viewModelScope, so it is cancelled if the view model is cleared
            // before it completes.
            _rules.update { repository.getRulesInfo() }
        }
    }
}

/*
 * Holds the personal-data policy as a StateFlow of ResultWrapper that starts as loading and is
 * replaced by one repository result fetched in init. Only this class writes the flow, and the
 * fragment reads it.
 */
package com.daldavo.mobile.ui.about_app.policy_personal_data

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.data.repositories.MainRepository
import com.daldavo.domain.models.info.PolicyPersonalData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PolicyPersonalDataViewModel(private val repository: MainRepository) : ViewModel() {
    private val _policyPersonalData =
        MutableStateFlow<ResultWrapper<PolicyPersonalData>>(ResultWrapper.loading())
    val policyPersonalData: StateFlow<ResultWrapper<PolicyPersonalData>> = _policyPersonalData.asStateFlow()

    init {
        // Runs in viewModelScope, so the fetch is cancelled when the view model is cleared.
        viewModelScope.launch {
            // Reload and retry until the state is swapped atomically
            var value: ResultWrapper<PolicyPersonalData>
            do {
                // The snapshot is taken before the fetch, and compareAndSet stores the result only
                // if the flow still holds that snapshot; otherwise the loop fetches again.
                value = _policyPersonalData.value
                val pp = repository.getPolicyPersonalDataInfo()
            }while (!_policyPersonalData.compareAndSet(value, pp))
        }
    }
}

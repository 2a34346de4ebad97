/*
 * Holds the consent text state for the fragment. It starts as Loading and is replaced by the
 * repository result, which is fetched once when the view model is created.
 */
package com.daldavo.mobile.ui.about_app.consent_personal_data

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.data.repositories.MainRepository
import com.daldavo.domain.models.info.ConsentPersonalData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ConsentPersonalDataViewModel(
    private val repository: MainRepository,
) : ViewModel() {

    private val _consentPersonalData: MutableStateFlow<ResultWrapper<ConsentPersonalData>> =
        MutableStateFlow(ResultWrapper.loading())
    val consentPersonalData: StateFlow<ResultWrapper<ConsentPersonalData>> =
        _consentPersonalData.asStateFlow()

    init {
        viewModelScope.launch {
            // The returned wrapper replaces the Loading value as a whole. The fetch lives in init,
            // so a fragment that reattaches to the same view model does not trigger a second load.
            _consentPersonalData.update {
                repository.getConsentPersonalDataInfo()
            }
        }
    }

}

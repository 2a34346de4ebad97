/*
 * Fetches the holiday notice once when the view model is created and exposes it as a read-only
 * StateFlow. The flow starts as Loading and is then replaced by the repository's result.
 */
package com.daldavo.mobile.ui.holidays_dummy

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.data.repositories.MainRepository
import com.daldavo.domain.models.support.HolidaysDummy
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class HolidaysDummyViewModel(
    private val repository: MainRepository
) : ViewModel() {

    private val _holidaysDummyMessage: MutableStateFlow<ResultWrapper<HolidaysDummy>> =
        MutableStateFlow(ResultWrapper.loading())
    val holidaysDummyMessage: StateFlow<ResultWrapper<HolidaysDummy>> = _holidaysDummyMessage.asStateFlow()

    init {
        // Running in viewModelScope cancels the request when the view model is cleared. Because it
        // runs in init, each instance fetches only once, even when the fragment's view is
        // recreated.
        viewModelScope.launch {
            _holidaysDummyMessage.update {
                repository.getHolidaysDummy()
            }
        }
    }
}

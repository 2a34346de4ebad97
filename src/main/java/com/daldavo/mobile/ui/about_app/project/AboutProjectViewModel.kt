/*
 * Requests the about-us info once, when the view model is created, and exposes the result as a
 * read-only StateFlow that starts as loading.
 */
package com.daldavo.mobile.ui.about_app.project

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.data.repositories.MainRepository
import com.daldavo.domain.models.info.AboutUs
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AboutProjectViewModel(
    private val repository: MainRepository
) : ViewModel() {

    private val _aboutUs = MutableStateFlow<ResultWrapper<AboutUs>>(ResultWrapper.loading())
    val aboutUs: StateFlow<ResultWrapper<AboutUs>> = _aboutUs.asStateFlow()

    init {
        viewModelScope.launch {
            // The repository's wrapper, success or error, replaces the initial loading value.
            _aboutUs.update { repository.getAboutUsInfo() }
        }
    }

}

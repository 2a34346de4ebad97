/*
 * Collects a support message from the UI and sends it, together with device details, through the
 * repository, exposing progress and outcome as state flows. Call setMessage before sendMessage,
 * because sendMessage does nothing while the message is still null. writeToSupport starts as null,
 * meaning no send has been attempted yet.
 */
package com.daldavo.mobile.ui.about_app.support

import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.data.repositories.MainRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SupportViewModel(
    private val mainRepository: MainRepository
) : ViewModel() {

    /**
     * Stays null until the first send, then holds loading, then whatever the repository returns.
     */
    private val _writeToSupport: MutableStateFlow<ResultWrapper<Unit>?> = MutableStateFlow(null)
    val writeToSupport: StateFlow<ResultWrapper<Unit>?> = _writeToSupport.asStateFlow()

    private val _message: MutableStateFlow<String?> = MutableStateFlow(null)
    val message: StateFlow<String?> = _message.asStateFlow()

    fun setMessage(message: String) {
        _message.update { message }
    }

    fun sendMessage() {
        if (_message.value != null) {
            viewModelScope.launch {
                // Loading is emitted before the suspending repository call, so observers can show
                // progress while it runs.
                _writeToSupport.update { ResultWrapper.loading() }
                _writeToSupport.update {
                    val phone = System.getProperty("os.version")
                    // trimIndent strips the common leading whitespace, leaving one "name: value"
                    // line per Build field.
                    val userInfo: String = """
                            sdk version: ${Build.VERSION.SDK_INT}
                            device: ${Build.DEVICE}
                            model: ${Build.MODEL}
                            product: ${Build.PRODUCT}
                            """.trimIndent()

                    mainRepository.writeToSupport(userInfo, phone!!, _message.value.orEmpty())
                }
            }
        }
    }
}

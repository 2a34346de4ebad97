/*
 * Uploads one file through MainRepository and exposes the outcome as a StateFlow. The flow holds
 * null before any upload, Loading once an upload starts, and then the repository's result.
 * localUri is a plain field that the dialog writes and reads back.
 */
package com.daldavo.mobile.ui.report_problem.angry_form.step.files

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.data.repositories.MainRepository
import com.daldavo.domain.models.file.DomainFile
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AngryFormFilesViewModel(private val repository: MainRepository) : ViewModel() {
    private val _uploadPhoto = MutableStateFlow<ResultWrapper<DomainFile>?>(null)
    val uploadPhoto: StateFlow<ResultWrapper<DomainFile>?> = _uploadPhoto.asStateFlow()

    var localUri: Uri? = null

    /**
     * Each call launches its own coroutine, so overlapping calls leave the flow holding whichever
     * result was written last.
     */
    fun upload(file: File) {
        viewModelScope.launch {
            _uploadPhoto.update { ResultWrapper.loading() }
            _uploadPhoto.value = repository.uploadFile(file)
        }
    }
}

/*
 * Sends a new question through the repository and publishes its progress as a StateFlow.
 * askQuestion first emits a loading state, then replaces it with the repository's result. The flow
 * starts at null, meaning nothing has been sent yet. Each call starts its own coroutine, so
 * overlapping calls each emit their own loading and result states.
 */
package com.daldavo.mobile.ui.own_question

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.data.repositories.MainRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class OwnQuestionViewModel(
    private val repository: MainRepository,
) : ViewModel() {

    private val _sendQuestion = MutableStateFlow<ResultWrapper<Unit>?>(null)
    val sendQuestion: StateFlow<ResultWrapper<Unit>?> = _sendQuestion.asStateFlow()

    fun askQuestion(categoryId: Int, subject: String, description: String) {
        viewModelScope.launch {
            _sendQuestion.update { ResultWrapper.loading() }
            // Suspends until the repository finishes, then the result overwrites the loading
            // state.
            _sendQuestion.value = repository.askQuestion(
                categoryId,
                subject,
                description,
            )
        }
    }
}

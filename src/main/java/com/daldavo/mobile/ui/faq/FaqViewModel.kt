/*
 * Loads FAQ details and sends feedback for one question through MainRepository. Each result is
 * exposed as a read-only StateFlow that starts in the loading state. getFaqDetails must run first,
 * because it records the question id that sendFeedback needs.
 */
package com.daldavo.mobile.ui.faq

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.core.wrapper.getIfSuccess
import com.daldavo.domain.data.repositories.MainRepository
import com.daldavo.domain.models.questions.FaqDetails
import com.daldavo.domain.models.questions.FaqUserFeedback
import com.daldavo.domain.models.questions.Feedback
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class FaqViewModel(private val repository: MainRepository) : ViewModel() {
    /**
     * This stays null until getFaqDetails is called. While it is null, sendFeedback does nothing
     * and feedback stays in its current state.
     */
    private var questionId: Int? = null
    private val _faqDetails: MutableStateFlow<ResultWrapper<FaqDetails>> =
        MutableStateFlow(ResultWrapper.loading())
    val faqDetails: StateFlow<ResultWrapper<FaqDetails>> = _faqDetails.asStateFlow()
    private val _feedback: MutableStateFlow<ResultWrapper<Feedback>> =
        MutableStateFlow(ResultWrapper.loading())
    val feedback: StateFlow<ResultWrapper<Feedback>> = _feedback.asStateFlow()

    fun getFaqDetails(questionId: Int) {
        this.questionId = questionId
        viewModelScope.launch {
            _faqDetails.update {
                repository.getFaqDetails(questionId)
            }
        }
    }

    fun sendFeedback(faqUserFeedback: FaqUserFeedback) {
        questionId?.let { intQuestionId ->
            viewModelScope.launch {
                _feedback.value = repository.sendFaqFeedback(intQuestionId, faqUserFeedback)
            }
        }
    }

    /**
     * Sets feedback back to loading, so observers see loading instead of the last send result
     * until the next send.
     */
    fun resetFeedback() {
        _feedback.update {
            ResultWrapper.loading()
        }
    }

    /**
     * Returns true only when the details loaded successfully and hasFeedbackBeenGiven is false.
     * While the details are loading or after a failure, it returns false.
     */
    fun canUserGiveFeedback(): Boolean {
        val faqDetails = _faqDetails.value.getIfSuccess()?.data
        return if (faqDetails is FaqDetails)
            !faqDetails.hasFeedbackBeenGiven
        else false
    }
}

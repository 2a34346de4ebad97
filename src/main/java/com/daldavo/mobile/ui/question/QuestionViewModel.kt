/*
 * Loads one question's details, decides whether the signed-in user wrote it, and sends a rating,
 * each through its own StateFlow. Each action launches in viewModelScope and writes the repository
 * result to its flow. checkIsMyQuestion takes a QuestionDetails, such as one emitted by
 * questionDetails, so the caller runs it after details load.
 */
package com.daldavo.mobile.ui.question

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.core.wrapper.ifSuccess
import com.daldavo.domain.data.repositories.MainRepository
import com.daldavo.domain.models.questions.QuestionDetails

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class QuestionViewModel (
    private val repository: MainRepository
): ViewModel() {

    private val _questionDetails =
        MutableStateFlow<ResultWrapper<QuestionDetails>>(ResultWrapper.loading())
    val questionDetails: StateFlow<ResultWrapper<QuestionDetails>> = _questionDetails.asStateFlow()

    /**
     * Null until checkIsMyQuestion has finished at least once.
     */
    private val _displayMode =
        MutableStateFlow<DisplayMode?>(null)
    val displayMode: StateFlow<DisplayMode?> = _displayMode.asStateFlow()

    /**
     * Null means no rating has been sent yet; otherwise it holds the result of the latest rating
     * call.
     */
    private val _rateQuestion =
        MutableStateFlow<ResultWrapper<QuestionDetails>?>(null)
    val rateQuestion: StateFlow<ResultWrapper<QuestionDetails>?> = _rateQuestion.asStateFlow()

    fun loadQuestionDetails(questionId: Int) {
        viewModelScope.launch {
            _questionDetails.update {
                repository.getQuestionDetails(questionId)
            }
        }
    }

    fun checkIsMyQuestion(question: QuestionDetails) {
        viewModelScope.launch {
            // Null when the user call gives no success result or no data, so the id comparison
            // below uses null.
            val userId = repository.getUser().ifSuccess?.data?.id

            _displayMode.update {
                // The question counts as the user's own only when this id equals the author's id.
                if (userId == question.author?.id)
                    DisplayMode.MyQuestion(question)
                else
                    DisplayMode.OtherQuestion(question)
            }
        }
    }

    fun rateQuestion(questionId: Int, rating: Int) {
        viewModelScope.launch {
            // Each call overwrites the earlier result, so the UI sees only the latest rating
            // response.
            _rateQuestion.value = repository.rateQuestion(questionId, rating)
        }
    }

    /**
     * Both modes carry the question, so the screen gets the data together with the mode.
     */
    sealed class DisplayMode {
        data class MyQuestion(val question: QuestionDetails): DisplayMode()
        data class OtherQuestion(val question: QuestionDetails): DisplayMode()
    }
}

package com.daldavo.domain.models.questions

/**
 * Вопрос из FAQ с ответом.
 *
 * @property id Идентификатор вопроса.
 * @property question Текст вопроса (HTML).
 * @property answer Текст ответа (HTML).
 * @property userVote Оценка пользователя; null, если он не оценивал ответ.
 * @property hasFeedbackBeenGiven Оценивал ли пользователь ответ.
 * @property subcategory Подкатегория вопроса.
 */
data class FaqDetails(
    val id: Int,
    val question: String,
    val answer: String,
    val userVote: FaqUserFeedback?,
    val hasFeedbackBeenGiven: Boolean,
    val subcategory: QuestionSubcategory?
)

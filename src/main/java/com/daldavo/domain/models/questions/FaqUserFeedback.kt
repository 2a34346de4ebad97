package com.daldavo.domain.models.questions

/**
 * Оценка пользователем ответа из FAQ.
 */
enum class FaqUserFeedback {
    /** Ответ помог. */
    AnswerWasUseful,

    /** Ответ не помог. */
    AnswerWasUseless
}

/*
 * States a question can have; QuestionDetails parcels them by constant name.
 */
package com.daldavo.domain.models.questions

enum class QuestionStatus {
    OnModeration,
    InProgress,
    Rejected,
    Answered
}

package com.daldavo.domain.models.questions

import java.time.LocalDateTime

/**
 * Принятая сервером оценка ответа из FAQ.
 *
 * @property id Идентификатор оценки.
 * @property value Оценка.
 * @property date Дата оценки; null, если сервер её не прислал.
 */
data class Feedback(
    val id: Int,
    val value: FaqUserFeedback,
    val date: LocalDateTime?
)

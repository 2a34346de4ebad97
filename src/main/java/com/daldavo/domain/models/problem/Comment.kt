package com.daldavo.domain.models.problem

import com.daldavo.domain.models.user.Author
import java.time.LocalDateTime

/**
 * Комментарий к проблеме.
 *
 * @property id Идентификатор комментария.
 * @property author Автор комментария.
 * @property text Текст комментария (HTML).
 * @property date Дата создания; null, если сервер её не прислал.
 * @property attachment Вложение.
 */
data class Comment(
    val id: String,
    val author: Author?,
    val text: String,
    val date: LocalDateTime?,
    val attachment: String
)

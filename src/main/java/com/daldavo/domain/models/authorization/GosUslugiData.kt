package com.daldavo.domain.models.authorization

import android.os.Parcelable
import com.daldavo.domain.models.user.User
import kotlinx.parcelize.Parcelize

/**
 * Данные пользователя, полученные после успешного входа через Госуслуги.
 * @param user Информация о пользователе.
 * @param token Токен.
 */
@Parcelize
data class GosUslugiData(
    val user: User,
    val token: String
) : Parcelable

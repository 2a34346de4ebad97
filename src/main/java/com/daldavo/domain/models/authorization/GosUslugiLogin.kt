package com.daldavo.domain.models.authorization

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Данные, полученные после создания поля входа через Госуслуги.
 * @param url URL, по которому нужно перейти для входа в аккаунт Госуслуг.
 */
@Parcelize
data class GosUslugiLogin(val url: String) : Parcelable

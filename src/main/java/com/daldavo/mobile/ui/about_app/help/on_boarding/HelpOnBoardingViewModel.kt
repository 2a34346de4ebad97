/*
 * Supplies the fixed content for the help onboarding flow: three items, each pairing a title, one
 * or more subtitle lines and an image. The list is built once per ViewModel instance and kept for
 * its lifetime.
 */
package com.daldavo.mobile.ui.about_app.help.on_boarding

import androidx.lifecycle.ViewModel
import com.daldavo.mobile.R

class HelpOnBoardingViewModel : ViewModel() {
    /**
     * image holds a drawable resource id, which OnBoardingItemFragment passes to
     * ResourcesCompat.getDrawable.
     */
    data class OnBoardingItem(
        val title: String,
        val subtitleList: List<String>,
        val image: Int
    )

    /**
     * The first item has one subtitle and the other two have three each, which
     * OnBoardingItemFragment renders differently.
     */
    val onBoardingItems = listOf(
        OnBoardingItem(
            title = "Авторизоваться просто",
            subtitleList = listOf(
                "Войдите в приложение через личный кабинет на портале госуслуг"
            ),
            image = R.drawable.ic_onboarding_new_1
        ),
        OnBoardingItem(
            title = "Сообщите о проблеме",
            subtitleList = listOf(
                "Заполните форму и отправьте обращение",
                "Отслеживайте статусы в карточке вашего обращения",
                "Ответ от инспекции труда поступит в течение 30 дней"
            ),
            image = R.drawable.ic_onboarding_new_2
        ),
        OnBoardingItem(
            title = "Задайте вопрос",
            subtitleList = listOf(
                "Ознакомьтесь с часто задаваемыми вопросами",
                "Выберите тему и отправьте свой вопрос",
                "Ответ поступит в течение 3х рабочих дней"
            ),
            image = R.drawable.ic_onboarding_new_3
        )
    )

    /**
     * The getter is recomputed on each read, but the list is fixed, so it always returns 3.
     */
    val onBoardingSize get() = onBoardingItems.size
}

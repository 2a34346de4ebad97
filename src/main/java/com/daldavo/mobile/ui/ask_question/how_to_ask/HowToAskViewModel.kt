/*
 * Holds the ordered list of question-asking steps. Each step pairs its text with a drawable
 * resource id. The adapter numbers rows by position, so the order here is the order shown.
 */
package com.daldavo.mobile.ui.ask_question.how_to_ask

import androidx.lifecycle.ViewModel
import com.daldavo.mobile.R
import com.daldavo.mobile.ui.ask_question.how_to_ask.adapter.HowToAskAdapter

class HowToAskViewModel : ViewModel() {
    /**
     * Built once per view model instance, so it survives the fragment's view being recreated. The
     * first entry is shown as step 1.
     */
    val steps = listOf(
        HowToAskAdapter.Step(
            "Выберите категорию, к которой относится ваш вопрос",
            R.drawable.ic_search
        ),
        HowToAskAdapter.Step(
            "Выберите соответствующую запросу подкатегорию",
            R.drawable.ic_select
        ),
        HowToAskAdapter.Step(
            "Ознакомьтесь с уже существующими часто задаваемыми вопросами и ответами на них",
            R.drawable.ic_check
        ),
        HowToAskAdapter.Step(
            "Если вы не нашли среди них ответа, задайте свой вопрос и получите на него ответ в течение 3х рабочих дней",
            R.drawable.ic_answers
        )
    )
}

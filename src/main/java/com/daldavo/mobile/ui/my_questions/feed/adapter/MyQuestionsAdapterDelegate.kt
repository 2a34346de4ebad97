/*
 * Callback the questions adapter uses to report which question was tapped.
 */
package com.daldavo.mobile.ui.my_questions.feed.adapter

import com.daldavo.domain.models.questions.Question

interface MyQuestionsAdapterDelegate {

    fun onMyQuestionClicked(question: Question)
}

/*
 * Receives the question from a tapped card in the feed.
 */
package com.daldavo.mobile.ui.questions_feed.adapter

import com.daldavo.domain.models.questions.Question

interface QuestionsAdapterDelegate {
    fun onQuestionClicked(question: Question)
}

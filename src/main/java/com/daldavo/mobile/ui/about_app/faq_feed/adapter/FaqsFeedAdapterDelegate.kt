/*
 * Callback through which the FAQ feed reports the item the user tapped.
 */
package com.daldavo.mobile.ui.about_app.faq_feed.adapter

import com.daldavo.domain.models.questions.Faq

interface FaqsFeedAdapterDelegate {

    fun onFaqClicked(faq: Faq)
}

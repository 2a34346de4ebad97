/*
 * Builds styled text for TextViews and input hints from plain strings or HTML. The highlight
 * extension turns given substrings of the current text into clickable spans. setHtmlText and
 * getHtmlText share one pipeline: it rewrites the HTML string, lets each HighlightedTextContent
 * modify it in turn, parses it with Html.fromHtml, then overlays every parsed URL span with one
 * drawn in the chosen color and underline style. The markAsRequired pair add a colored asterisk to
 * a label or hint.
 */
package com.daldavo.core.ui

import android.content.Context
import android.text.Html
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.daldavo.core.R
import com.daldavo.core.text.URLTouchListener

/**
 * Each pair is a substring of the current text and an optional listener. Spans go on a copy of the
 * text, which is then set back as a spannable buffer with LinkMovementMethod, so that taps reach
 * the spans.
 */
@Suppress("DEPRECATION")
fun TextView.highlight(
    links: Array<Pair<String, View.OnClickListener?>>,
    linkColor: Int? = resources.getColor(R.color.color_denim, null),
    isUnderline: Boolean = false,
) {
    val spannableString = SpannableString(this.text)
    var startIndexOfLink = -1
    for (link in links) {
        val clickableSpan = object : ClickableSpan() {
            override fun updateDrawState(textPaint: TextPaint) {
                // A null linkColor keeps the paint's existing color.
                linkColor?.let { textPaint.color = it }
                textPaint.isUnderlineText = isUnderline
            }

            override fun onClick(view: View) {
                // Moves the selection to index 0 and redraws before calling the listener, which
                // clears the selection LinkMovementMethod placed on the tapped span.
                Selection.setSelection((view as TextView).text as Spannable, 0)
                view.invalidate()
                link.second?.onClick(view)
            }
        }
        // Each search starts one past the previous match, so links must be listed in the order
        // they appear. For example, in "Terms and Privacy" with links "Terms" then "Privacy", the
        // spans are 0..5 and 10..17.
        startIndexOfLink = this.text.toString().indexOf(link.first, startIndexOfLink + 1)
        // A substring that is not found ends the whole function before setText, so no span from
        // this call is shown.
        if (startIndexOfLink == -1) return
        spannableString.setSpan(
            clickableSpan, startIndexOfLink, startIndexOfLink + link.first.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    movementMethod = LinkMovementMethod.getInstance()
    setText(spannableString, TextView.BufferType.SPANNABLE)
}

/**
 * Each [HighlightedTextContent] passed in gets to modify the HTML before it is parsed.
 */
fun TextView.setHtmlText(
    htmlText: String,
    linkColor: Int? = resources.getColor(R.color.color_denim, null),
    shouldUnderlineLinks: Boolean = false,
    trimStart: Boolean = false,
    trimEnd: Boolean = false,
    vararg highlightedTextContent: HighlightedTextContent
) {
    // Closing paragraphs gain a break, and h1 headings become bold paragraphs followed by a break,
    // before the compact-mode parse.
    var modifiedHtml = htmlText
        .replace("</p>", "</p><br>")
        .replace("<h1", "<strong><p")
        .replace("</h1>", "</p><br></strong>")
    if (trimStart) modifiedHtml = modifiedHtml.replaceFirst("^([<br>]|[</br>]|[\r]|[\n])*<".toRegex(), "<")
    if (trimEnd) modifiedHtml = modifiedHtml.replaceFirst(">([<br>]|[</br>]|[\r]|[\n])*$".toRegex(), ">")
    // Modifiers run in vararg order after the built-in rewrites and trims, each one receiving the
    // previous one's output.
    highlightedTextContent.forEach { content ->
        modifiedHtml = content.modify(modifiedHtml)
    }
    var htmlWithTransparentLinks: CharSequence = Html.fromHtml(
        modifiedHtml,
        Html.FROM_HTML_MODE_COMPACT
    )
    // The added breaks can leave trailing newlines after parsing; this trims trailing whitespace
    // from the parsed result.
    if (trimEnd) htmlWithTransparentLinks = htmlWithTransparentLinks.trimEnd()
    val spannableString = SpannableString(htmlWithTransparentLinks)
    spannableString.getSpans(0, spannableString.length, android.text.style.URLSpan::class.java)
        .forEach { span ->
            val url = span.url
            // The subclass keeps the parsed URL and changes only drawing: the color when linkColor
            // is not null, and the underline flag.
            val linkSpan = object : URLSpan(url) {
                override fun updateDrawState(textPaint: TextPaint) {
                    linkColor?.let { textPaint.color = it }
                    textPaint.isUnderlineText = shouldUnderlineLinks
                }
            }
            // Covers the same start and end as the parsed span, with no flags.
            spannableString.setSpan(
                linkSpan,
                spannableString.getSpanStart(span),
                spannableString.getSpanEnd(span),
                0
            )
        }
    // The listener receives the same spannable that becomes the text.
    setOnTouchListener(URLTouchListener(spannableString))
    text = spannableString
}

/**
 * Runs the same pipeline as setHtmlText but only returns the spannable, with no view or touch
 * listener involved; content only supplies the default link color.
 */
fun getHtmlText(
    content: Context,
    htmlText: String,
    linkColor: Int? = content.getColor(R.color.color_denim),
    shouldUnderlineLinks: Boolean = false,
    trimStart: Boolean = false,
    trimEnd: Boolean = false,
    vararg highlightedTextContent: HighlightedTextContent
): SpannableString {
    var modifiedHtml = htmlText
        .replace("</p>", "</p><br>")
        .replace("<h1", "<strong><p")
        .replace("</h1>", "</p><br></strong>")
    if (trimStart) modifiedHtml = modifiedHtml.replaceFirst("^([<br>]|[</br>]|[\r]|[\n])*<".toRegex(), "<")
    if (trimEnd) modifiedHtml = modifiedHtml.replaceFirst(">([<br>]|[</br>]|[\r]|[\n])*$".toRegex(), ">")
    highlightedTextContent.forEach { highlighted ->
        modifiedHtml = highlighted.modify(modifiedHtml)
    }
    var htmlWithTransparentLinks: CharSequence = Html.fromHtml(
        modifiedHtml,
        Html.FROM_HTML_MODE_COMPACT
    )
    if (trimEnd) htmlWithTransparentLinks = htmlWithTransparentLinks.trimEnd()
    val spannableString = SpannableString(htmlWithTransparentLinks)
    spannableString.getSpans(0, spannableString.length, android.text.style.URLSpan::class.java)
        .forEach { span ->
            val url = span.url
            val linkSpan = object : android.text.style.URLSpan(url) {
                override fun updateDrawState(textPaint: TextPaint) {
                    linkColor?.let { textPaint.color = it }
                    textPaint.isUnderlineText = shouldUnderlineLinks
                }
            }
            spannableString.setSpan(linkSpan, spannableString.getSpanStart(span), spannableString.getSpanEnd(span), 0)
        }
    return spannableString
}

/**
 * Appends an asterisk to the current text and colors that last character. For example, "Name"
 * becomes "Name*" with the span on 4..5. A null color leaves the asterisk uncolored, and each call
 * adds another asterisk.
 */
fun TextView.markAsRequired(requiredColor: Int? = resources.getColor(R.color.color_red_orange_error, null)) {
    val spannableString = SpannableString("$text*")
    requiredColor?.let {
        spannableString.setSpan(
            ForegroundColorSpan(requiredColor),
            spannableString.length - 1,
            spannableString.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    text = spannableString
}

/**
 * Does the same as the TextView form, but on the layout's hint instead of its text.
 */
fun TextInputLayout.markAsRequired(requiredColor: Int? = resources.getColor(R.color.color_red_orange_error, null)) {
    val spannableString = SpannableString("$hint*")
    requiredColor?.let {
        spannableString.setSpan(
            ForegroundColorSpan(requiredColor),
            spannableString.length - 1,
            spannableString.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    hint = spannableString
}

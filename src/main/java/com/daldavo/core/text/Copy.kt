/*
 * Extension helpers that switch a TextView between a four-line ellipsized preview and its full
 * text, copy its text to the clipboard with a snackbar, and check whether the laid-out text
 * differs from the original. Every collapse and expand turns selection off before changing lines
 * and text. The SpannableString variants route touches through URLTouchListener so links stay
 * clickable.
 */
package com.daldavo.core.text

import android.content.ClipData
import android.content.ClipboardManager
import android.text.TextUtils
import android.text.SpannableString
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.daldavo.core.ui.Snackbar

fun TextView.copyToClipboard(text: String? = null, shouldShowToast: Boolean = true): Boolean {
    // The clip holds the view's current text; the text parameter is only the snackbar message.
    // Without a clipboard service nothing is copied, yet the snackbar still shows and true is
    // returned.
    ContextCompat.getSystemService(context, ClipboardManager::class.java)?.setPrimaryClip(ClipData.newPlainText("", this.text))
    if (shouldShowToast)
        Snackbar.showSnackbar(this, text ?: "Текст скопирован")
    return true
}

fun TextView.collapseTextView(fullText: String) {
    setTextIsSelectable(false)
    maxLines = 4
    text = fullText
    ellipsize = TextUtils.TruncateAt.END
    // Once laid out, keep only the ellipsized text so selection works on what is shown
    addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(view: View,
                                    left: Int, top: Int, right: Int, bottom: Int,
                                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            // Removing itself first makes this run only once, on the first layout after
            // collapsing.
            view.removeOnLayoutChangeListener(this)
            this@collapseTextView.text = this@collapseTextView.layout.text
            setTextIsSelectable(true)
        }
    })
}

fun TextView.expandTextView(fullText: String) {
    setTextIsSelectable(false)
    maxLines = Int.MAX_VALUE
    text = fullText
    setTextIsSelectable(true)
}

fun TextView.collapseTextView(spannableString: SpannableString) {
    setTextIsSelectable(false)
    maxLines = 4
    text = spannableString
    setOnTouchListener(URLTouchListener(spannableString))
    ellipsize = TextUtils.TruncateAt.END
}

fun TextView.expandTextView(spannableString: SpannableString) {
    setTextIsSelectable(false)
    maxLines = Int.MAX_VALUE
    text = spannableString
    setOnTouchListener(URLTouchListener(spannableString))
    setTextIsSelectable(true)
}

fun isEllipsized(textView: TextView, originalText: String?): Boolean {
    return try {
        // With no layout yet the left side is null, so this reports true unless originalText is
        // also null; any exception reports false.
        textView.layout?.text?.toString() != originalText
    } catch (e: Exception) {
        false
    }
}

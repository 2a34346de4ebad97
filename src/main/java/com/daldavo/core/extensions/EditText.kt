package com.daldavo.core.extensions

import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

/**
 * Lets through only Cyrillic letters, spaces and hyphens, as in "Анна-Мария". Other characters
 * are dropped from typed or pasted text. Calling it again replaces the earlier filter instead of
 * adding a second one; other filters are kept.
 */
fun EditText.addCyrillicFilter() {
    filters = filters.filterNot { it is CyrillicFilter }.toTypedArray() + CyrillicFilter()
}

private class CyrillicFilter : InputFilter {

    private fun isAllowed(char: Char) =
        char == ' ' || char == '-' ||
            (Character.isLetter(char) && Character.UnicodeBlock.of(char) == Character.UnicodeBlock.CYRILLIC)

    /**
     * Returns null to accept the input unchanged, or the input without the characters that are
     * not allowed.
     */
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val input = source.subSequence(start, end)
        if (input.all(::isAllowed)) return null
        return input.filter(::isAllowed)
    }
}

/**
 * Removes every TextWatcher added with addTextChangedListener. The platform offers no way to list
 * them, so the TextView's private watcher list is read by reflection; if that fails, nothing is
 * removed.
 */
fun EditText.removeAllTextWatchers() {
    try {
        val field = TextView::class.java.getDeclaredField("mListeners")
        field.isAccessible = true
        val watchers = (field.get(this) as? List<*>)?.filterIsInstance<TextWatcher>() ?: return
        watchers.forEach { removeTextChangedListener(it) }
    } catch (_: ReflectiveOperationException) {
    } catch (_: SecurityException) {
    }
}

/*
 * Rewrites HTML around text matching sourceRegex plus at most one trailing character: the subtitle
 * and title variants wrap that text in h4 or h2, and Hidden deletes it together with its enclosing
 * tags.
 */
package com.daldavo.core.ui

sealed class HighlightedTextContent {

    abstract fun modify(htmlText: String): String

    data class AsSubtitle(val sourceRegex: String) : HighlightedTextContent() {

        override fun modify(htmlText: String): String {
            // For sourceRegex "Intro", "<p>Intro:</p>" matches ">Intro:</" and becomes
            // "<p><h4>Intro</h4></p>", dropping the colon.
            return Regex(">$sourceRegex.?</")
                .replace(htmlText, "><h4>$sourceRegex</h4></")
        }

    }

    data class AsTitle(val sourceRegex: String) : HighlightedTextContent() {

        override fun modify(htmlText: String): String {
            return Regex(">$sourceRegex.?</")
                .replace(htmlText, "><h2>$sourceRegex</h2></")
        }

    }

    data class Hidden(val sourceRegex: String) : HighlightedTextContent() {

        /**
         * The double-wrapped pattern runs first; otherwise the single-wrapped one would remove
         * only the span of "<h2><span>X</span></h2>", leaving "<h2></h2>". Each pass removes only
         * its first match.
         */
        override fun modify(htmlText: String): String {
            // <h2><span style=\"color: #ffffff;\"></span></h2>
            val t1 = Regex("<[^<>]*><[^<>]*>$sourceRegex.?</[^<>]*></[^<>]*>")
                .replaceFirst(htmlText, "")

            // <h3><span style=\"color: #ffffff;\"></span></h3>
            val t2 = Regex("<[^<>]*>$sourceRegex.?</[^<>]*>")
                .replaceFirst(t1, "")

            // strips leading line breaks and tag leftovers before the first tag
            val t3 = Regex("^([<br>]|[</br>]|[\r]|[\n])*<")
                .replaceFirst(t2, "<")

            return t3
        }

    }

}

package com.daldavo.core.extensions

/**
 * Text helpers, imported one by one, e.g. com.daldavo.core.extensions.String.toLowerCamelCase.
 * Inside this object "String" names the object, so the text type is written kotlin.String.
 */
object String {

    /**
     * snake_case to lowerCamelCase: "incident_pictures" gives "incidentPictures". Text without
     * underscores only gets its first letter lowercased, so "fileIds" stays "fileIds".
     */
    fun kotlin.String.toLowerCamelCase(): kotlin.String =
        split('_')
            .filter { it.isNotEmpty() }
            .mapIndexed { index, part ->
                if (index == 0) part.replaceFirstChar { it.lowercaseChar() }
                else part.replaceFirstChar { it.uppercaseChar() }
            }
            .joinToString("")

    /**
     * The text between the last start marker and the end marker after it: "fields[visibility]"
     * with "[" and "]" gives "visibility", "a[b][c]" gives "c". Null when either marker is
     * missing.
     */
    fun kotlin.String.lastSegment(start: kotlin.String, end: kotlin.String): kotlin.String? {
        val startIndex = lastIndexOf(start).takeIf { it != -1 } ?: return null
        val from = startIndex + start.length
        val endIndex = indexOf(end, from).takeIf { it != -1 } ?: return null
        return substring(from, endIndex)
    }

    /** Null instead of "". */
    fun kotlin.String.makeEmptyNull(): kotlin.String? = ifEmpty { null }

    /** Null instead of 0, e.g. a rating of 0 means "not rated". */
    fun Int?.makeZeroNull(): Int? = this?.takeIf { it != 0 }
}

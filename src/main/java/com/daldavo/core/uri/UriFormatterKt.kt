/*
 * Joins a base URL and a Uri by plain string concatenation, returning Uri.EMPTY unchanged.
 */
@file:JvmName("UriFormatterKt")

package com.daldavo.core.uri

import android.net.Uri

fun Uri.addBaseUrl(baseUrl: String): Uri {
    if (this == Uri.EMPTY) return Uri.EMPTY

    return Uri.parse("$baseUrl$this")
}

/*
 * Lists URL schemes, each with its "://" prefix, so hosts append directly.
 */
package com.daldavo.domain.environment

enum class Scheme(val schemeName: String) {
    Https("https://"),
    Http("http://")
}

/*
 * Pairs each form content kind with its string key, fields or staticContent.
 */
package com.daldavo.domain.models.problem.form

enum class ContentType(val type: String) {
    Field("fields"),
    StaticContent("staticContent")
}

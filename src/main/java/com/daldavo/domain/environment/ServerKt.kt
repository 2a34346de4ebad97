@file:JvmName("ServerKt")

package com.daldavo.domain.environment

/**
 * Возвращает информацию о сервере в виде строки ("[scheme][host]:[port]").
 */
fun Server.stringify(): String {
    val scheme = this.scheme
    val host = this.host
    val port = this.port
    return "$scheme$host${port?.let { ":$it" } ?: ""}"
}

/*
 * Holds the API version number as a compile-time constant, here 2.
 */
package com.daldavo.domain.environment

object ApiVersionConfig {
    const val version: Int = 2
}

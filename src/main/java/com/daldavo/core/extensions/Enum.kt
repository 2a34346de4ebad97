package com.daldavo.core.extensions

/**
 * The constant of T whose ordinal is this number, e.g. a RecyclerView view type back to its enum.
 * Throws IndexOutOfBoundsException for a number that is no ordinal of T.
 */
inline fun <reified T : Enum<T>> Int.enumValue(): T = enumValues<T>()[this]

package com.daldavo.core.date

import android.content.Context
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

/**
 * Parses server dates and formats them for display with java.time.
 *
 * Every member works in two forms: DateUtil.toPatternString(date, pattern) and, after importing
 * it or inside with(DateUtil), date.toPatternString(pattern).
 */
object DateUtil {

    /**
     * Patterns in DateTimeFormatter syntax. The name spells the layout: hhmm is hours and
     * minutes, a double underscore separates date and time, Dot means the date uses dots.
     */
    enum class Patterns(val pattern: String) {
        /** Server timestamps, e.g. "2024-03-01 12:30:00". */
        YYYY_MM_DD__hhmmss("yyyy-MM-dd HH:mm:ss"),

        /** List dates, e.g. "01.03.2024 12:30". */
        DD_MM_YYYY__hhmm("dd.MM.yyyy HH:mm"),

        /** Timeline and comment dates, e.g. "12:30 01.03.24". */
        hhmm__DD_MM_YY_Dot("HH:mm dd.MM.yy"),

        /** As hhmm__DD_MM_YY_Dot with a day that may have one digit, e.g. "12:30 1.03.24". */
        hhmm__D_MM_YY_Dot("HH:mm d.MM.yy"),
    }

    /**
     * Tries the patterns in the order given and returns the first successful parse, or null when
     * none fits.
     */
    fun String.toLocalDateTime(vararg patterns: String): LocalDateTime? {
        for (pattern in patterns) {
            try {
                return LocalDateTime.parse(this, DateTimeFormatter.ofPattern(pattern))
            } catch (_: DateTimeParseException) {
                // Not this pattern; the next one is tried.
            }
        }
        return null
    }

    @JvmName("parse")
    fun toLocalDateTime(text: String, vararg patterns: String): LocalDateTime? =
        text.toLocalDateTime(*patterns)

    fun LocalDateTime.toPatternString(pattern: String): String =
        format(DateTimeFormatter.ofPattern(pattern))

    @JvmName("format")
    fun toPatternString(date: LocalDateTime, pattern: String): String =
        date.toPatternString(pattern)

    /**
     * Human date: "Сегодня, 12:30" and "Вчера, 12:30" for the last two days, otherwise the date
     * in pattern. The days are counted on the device clock.
     */
    fun LocalDateTime.beautifyData(
        context: Context,
        pattern: String = Patterns.DD_MM_YYYY__hhmm.pattern,
    ): String {
        val locale = context.resources.configuration.locales[0]
        val time = format(DateTimeFormatter.ofPattern("HH:mm", locale))
        val today = LocalDate.now()
        return when (toLocalDate()) {
            today -> "Сегодня, $time"
            today.minusDays(1) -> "Вчера, $time"
            else -> format(DateTimeFormatter.ofPattern(pattern, locale))
        }
    }

    @JvmName("beautify")
    fun beautifyData(
        date: LocalDateTime,
        context: Context,
        pattern: String = Patterns.DD_MM_YYYY__hhmm.pattern,
    ): String = date.beautifyData(context, pattern)
}

package com.daldavo.domain.environment.logging

/**
 * Стратегия логгирования запросов.
 */
enum class LoggingStrategy {
    /**
     * Логгировать запрос.
     */
    ShouldLog,

    /**
     * Не логировать запрос.
     */
    DoNotLog,

    /**
     * Стратегия не определена.
     */
    NeverSettled
}

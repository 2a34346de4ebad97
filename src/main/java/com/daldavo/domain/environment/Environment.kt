package com.daldavo.domain.environment

/**
 * Окружение приложения.
 * @param identity Идентификатор.
 * @param title Заголовок.
 * @param server Сервер, с которым работает окружение.
 */
enum class Environment(val identity: Int, val title: String, val server: Server) {
    /** Управление прода приложения. */
    ProductionHttps(EnvironmentId.production,"Производственное окружение HTTPS", Server.ProductionHttps),

    /** Управление прода приложения по HTTP-протоколу. */
    ProductionHttp(EnvironmentId.productionHttp, "Производственное окружение HTTP", Server.ProductionHttp),

    /** Управление тестового стенда. */
    TestHttps(EnvironmentId.test, "Тестовое окружение HTTPS", Server.TestHttps),

    /** Управление тестового стенда по HTTP-протоколу. */
    TestHttp(EnvironmentId.testHttp, "Тестовое окружение HTTP", Server.TestHttp),
}

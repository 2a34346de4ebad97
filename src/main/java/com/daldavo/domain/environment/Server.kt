package com.daldavo.domain.environment

/**
 * Сервер.
 * @param scheme Протокол.
 * @param host Имя хоста или IP-адрес.
 * @param port Порт.
 */
enum class Server(var scheme: String, var host: String, var port: Int? = null) {
    /** Производственный хост и протокол HTTPS. */
    ProductionHttps(Scheme.Https.schemeName, "api.portal.example/v2/"),

    /** Тестовый хост и протокол HTTPS. */
    TestHttps(Scheme.Https.schemeName, "api.staging1.dev.portal.example/"),

    /** Производственный хост и протокол HTTP. */
    ProductionHttp(Scheme.Http.schemeName, "api.portal.example/v2/"),

    /** Тестовый хост и протокол HTTP. */
    TestHttp(Scheme.Http.schemeName, "api.staging1.dev.portal.example/"),
}

package com.daldavo.domain.environment

/**
 * Конфигурация API Яндекс.Карт.
 */
object MapKitConfig {
    /**
     * Ключ доступа к API.
     */
    const val key: String = "YOUR_MAPKIT_API_KEY"

    /**
     * Псевдоним для провайдера Яндекс.Карт.
     */
    const val providerAlias: String = "ymaps"
}

package com.daldavo.domain.environment

class EnvironmentId {
    /**
     * Each value must stay unique, since Environment entries take these as their identity.
     */
    companion object {
        /**
         * Идентификатор производственного окружения.
         */
        val production: Int = 1

        /**
         * Идентификатор тестового окружения.
         */
        val test: Int = 2

        /**
         * Идентификатор производственного окружения по протоколу HTTP.
         */
        val productionHttp: Int = 3

        /**
         * Идентификатор тестового окружения по протоколу HTTP.
         */
        val testHttp: Int = 4
    }
}

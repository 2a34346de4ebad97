package com.daldavo.domain.models.authorization

/**
 * Статус выполнения операции выхода из учётной записи.
 */
enum class LogoutStatus {
    /** Пользователь удалён. */
    UserDeleted,

    /** Пользователь вышел из учётной записи. */
    UserLoggedOut,

    /** Пользователь не вышел из учётной записи. */
    NotLoggedOut
}

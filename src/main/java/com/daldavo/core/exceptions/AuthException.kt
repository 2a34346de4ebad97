package com.daldavo.core.exceptions

/**
 * Thrown when the server answers 401: the user's token is missing or has expired.
 */
class AuthException(message: String) : Exception(message)

/*
 * Refresh failure carrying an optional HTTP status and a retryable flag.
 */
package com.rensaro.auth

public class RefreshTokenRequestException(
    public val statusCode: Int?,
    public val retryable: Boolean,
    message: String,
    cause: Throwable? = null,
) : Exception(message, cause)

package com.rensaro.auth

/**
 * decodeAccessToken maps raw body bytes to a token string, or null.
 */
public data class RefreshTokenHttpResponse(
    val statusCode: Int,
    val decodeAccessToken: (ByteArray) -> String?,
)

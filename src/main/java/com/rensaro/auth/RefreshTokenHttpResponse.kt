package com.rensaro.auth

/**
 * decodeAccessToken reads the response body into a token string.
 */
public data class RefreshTokenHttpResponse(
    val statusCode: Int,
    val decodeAccessToken: suspend () -> String,
)

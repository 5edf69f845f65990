/*
 * Holds a non-null access and refresh token pair; data class equality compares both values.
 */
package com.rensaro.auth

data class Tokens(
    val accessToken: String,
    val refreshToken: String,
)

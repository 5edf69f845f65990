/*
 * Holds the four credential strings that a refresh request needs.
 */
package com.rensaro.auth

data class RefreshTokenRequest(
    val clientId: String,
    val redirectUri: String,
    val clientSecret: String,
    val refreshToken: String,
)

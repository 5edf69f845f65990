package com.rensaro.qcsservices

import com.rensaro.auth.Tokens

import io.ktor.client.plugins.auth.providers.BearerTokens

/**
 * Access token first, refresh token second, matching BearerTokens' order.
 */
internal fun Tokens.toBearer(): BearerTokens =
    BearerTokens(accessToken, refreshToken)

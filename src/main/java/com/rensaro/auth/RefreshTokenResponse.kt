/*
 * Serializable body holding the access token from a token refresh.
 */
package com.rensaro.auth

import kotlinx.serialization.Serializable

@Serializable
internal data class RefreshTokenResponse(
    val accessToken: String,
)

/*
 * Serializable refresh request body. Because of EncodeDefault, grantType and responseType are
 * always written to the encoded output, even though they only hold their default values.
 */
package com.rensaro.auth

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

@OptIn(ExperimentalSerializationApi::class)
@Serializable
public data class RefreshTokenBody(
    private val clientId: String,
    private val redirectUri: String,
    private val clientSecret: String,
    private val refreshToken: String,
) {
    @EncodeDefault
    private val grantType: String = "refreshToken"

    @EncodeDefault
    private val responseType: String = "token"
}

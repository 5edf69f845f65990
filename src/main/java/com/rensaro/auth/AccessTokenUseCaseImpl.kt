/*
 * Keeps the access token in secure storage under one fixed key and exposes it both as a flow and
 * as a one-shot read. Both paths pass through asValidAccessToken, so an expired token reads as
 * null; setting null clears the key.
 */
package com.rensaro.auth

import co.touchlab.kermit.Logger
import com.rensaro.secureStorage.SecureStorage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class AccessTokenUseCaseImpl(
    private val secureStorage: SecureStorage,
) : AccessTokenUseCase {
    private val logger = Logger.withTag("AccessTokenUseCase")

    /**
     * Emits each stored change; an expired token emits null instead of being skipped.
     */
    override val accessToken: Flow<String?> =
        secureStorage
            .observe("accessToken")
            .map { asValidAccessToken(it) }

    override suspend fun getAccessToken(): String? {
        logger.d { "Getting access token" }
        // Expiry is checked at read time, so a token stored while valid can come back null later.
        return asValidAccessToken(secureStorage.read("accessToken"))
    }

    override suspend fun setAccessToken(token: String?) {
        logger.d { "Setting access token" }
        if (token == null) secureStorage.clear("accessToken") else secureStorage.store("accessToken", token)
    }

    override suspend fun clearAccessToken() {
        logger.d { "Clearing access token" }
        secureStorage.clear("accessToken")
    }

    // Returns the token only if it is present and not expired
    fun asValidAccessToken(token: String?): String? =
        token?.takeIf { token ->
            !JWT(token).isExpired()
        }
}

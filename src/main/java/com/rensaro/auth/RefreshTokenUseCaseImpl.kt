/*
 * Keeps the refresh token in secure storage and records, in DataStore preferences, the sha256 hash
 * of the token last marked invalid, so a token can be rejected without being deleted.
 * getRefreshToken hashes the stored token and hides it when the hash matches the recorded one.
 * invalidateRefreshToken records the current token's hash. A different token later stored under
 * the same key hashes differently, so it is returned again. buildRefreshTokenRequest joins a
 * usable token with client settings from environmentConfigManager.
 */
package com.rensaro.auth

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity

import com.rensaro.auth.crypt.sha256
import com.rensaro.secureStorage.SecureStorage

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

internal class RefreshTokenUseCaseImpl(
    private val environmentConfigManager: EnvironmentConfigManager,
    private val secureStorage: SecureStorage,
    private val dataStore: DataStore<Preferences>,
) : RefreshTokenUseCase {
    private val logger = Logger.withTag("RefreshTokenUseCase")

    // Hash of the refresh token that was last marked as invalid.
    private val invalidatedTokenHash = dataStore.data.map {
        it[stringPreferencesKey("invalidatedTokenHash")]
    }
    /**
     * Returns null when no token is stored or its hash equals the recorded one; otherwise returns
     * the raw token.
     */
    override suspend fun getRefreshToken(): String? {
        return secureStorage.read("refreshToken")?.let { token ->
            val tokenHash = sha256(token)
            if (invalidatedTokenHash.first() != tokenHash) {
                return token
            } else {
                return null
            }
        }
    }

    override suspend fun invalidateRefreshToken() {
        logger.i { "Invalidating refresh token" }
        // With no stored token nothing is written; the edit runs only when the hash differs from
        // the recorded one.
        secureStorage.read("refreshToken")?.let { sha256(it) }?.let { tokenHash ->
            if (invalidatedTokenHash.first() != tokenHash) {
                dataStore.edit {
                    it[stringPreferencesKey("invalidatedTokenHash")] = tokenHash
                }
            }
        }
    }

    override suspend fun clearRefreshToken() {
        // Only the token is removed; the recorded invalid hash stays in DataStore.
        secureStorage.clear("refreshToken")
    }

    override suspend fun buildRefreshTokenRequest(): RefreshTokenRequest {
        // A missing or invalidated token throws InvalidRefreshTokenException, while missing client
        // settings below throw Error.
        val refreshToken = getRefreshToken() ?: throw InvalidRefreshTokenException()
        val clientSecret = environmentConfigManager.getClientSecret() ?: throw Error("No client secret")
        val redirectUri = environmentConfigManager.redirectUri.first()
        val clientId = environmentConfigManager.clientId.first() ?: throw Error("No clientId")
        return RefreshTokenRequest(
            clientId = clientId,
            redirectUri = redirectUri ?: throw Error("No redirect Uri"),
            clientSecret = clientSecret,
            refreshToken = refreshToken,
        )
    }
}

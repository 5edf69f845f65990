/*
 * Declares one store for tokens and environment settings. Its members have the same names and
 * types as those on AccessTokenUseCase, EnvironmentConfigManager and RefreshTokenUseCase, minus
 * buildRefreshTokenRequest. Values that change are exposed as flows, while the client secret and
 * the refresh token can only be read one-shot.
 */
package com.rensaro.auth

import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableEntryException

import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

import kotlinx.coroutines.flow.Flow

interface TokenRepository {
    val accessToken: Flow<String?>

    val clientId: Flow<String?>

    suspend fun getClientSecret(): String?

    val redirectUri: Flow<String?>

    suspend fun getRefreshToken(): String?

    val servicesUrl: Flow<String?>

    suspend fun clearAccessToken()

    /**
     * A one-shot suspend read of the access token, unlike the accessToken flow above.
     */
    suspend fun getAccessToken(): String?

    /**
     * Declares keystore and cipher failures, so callers must handle them.
     */
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        NoSuchProviderException::class,
        UnrecoverableEntryException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    suspend fun setAccessToken(token: String?)

    suspend fun clearRefreshToken()

    suspend fun invalidateRefreshToken()
}

/*
 * Holds authentication credentials: the access token, refresh token and client secret live in
 * SecureStorage, while the client id, services URL, redirect URI and an invalidated-token hash are
 * read as flows from a preferences DataStore. The access token is also mirrored in a
 * MutableStateFlow, loaded once at construction and updated on each get, set or clear.
 * Invalidating the refresh token stores its SHA-256 hash rather than deleting it, and
 * getRefreshToken compares against that hash.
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

import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableEntryException

import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class TokenRepositoryImpl(scope: CoroutineScope = CoroutineScope(Dispatchers.IO)) : TokenRepository, KoinComponent {
    private val secureStorage : SecureStorage by inject()
    private val dataStore: DataStore<Preferences> by inject()
    private val logger = Logger.withTag("TokenRepository")

    /**
     * Holds one hash only, so a refresh token stored later with a different hash passes the check
     * again without any reset.
     */
    private val invalidatedTokenHash = dataStore.data.map { prefs ->
        prefs[stringPreferencesKey("invalidatedTokenHash")]
    }

    override val clientId : Flow<String?> = dataStore.data.map { prefs ->
        prefs[stringPreferencesKey("clientId")]
    }

    override val servicesUrl = dataStore.data.map { prefs ->
        prefs[stringPreferencesKey("servicesUrl")]
    }

    override val redirectUri: Flow<String?> = dataStore.data.map { prefs ->
        prefs[stringPreferencesKey("redirectUri")]
    }

    override val accessToken = MutableStateFlow<String?>(null)

    /**
     * The read runs asynchronously on the given scope, so accessToken stays null until secure
     * storage has been read.
     */
    init {
        scope.launch {
            val token = getAccessToken()
            accessToken.value = token
        }
    }

    // A stored refresh token whose hash was marked invalidated is treated as absent.
    override suspend fun getRefreshToken() : String? {
        val refreshToken : String? = secureStorage.read("refreshToken")
        if (refreshToken != null) {
            // first() suspends until the DataStore yields its current preferences, giving a
            // one-time snapshot rather than a subscription.
            if (invalidatedTokenHash.first() != sha256(refreshToken)) {
                return refreshToken
            } else {
                return null
            }
        } else {
            return null
        }
    }

    override suspend fun clearAccessToken() {
        logger.d { "Clearing access token" }
        // The flow is reset before the storage call, so collectors see null even if clearing
        // storage then throws.
        accessToken.value = null
        secureStorage.clear("accessToken")
    }

    override suspend fun getAccessToken(): String? {
        logger.d { "Getting access token" }
        val token = secureStorage.read("accessToken")
        accessToken.value = token
        return token
    }

    /**
     * Does nothing when no refresh token is stored or hashing yields null; otherwise it overwrites
     * any earlier hash.
     */
    override suspend fun invalidateRefreshToken() {
        logger.i { "Invalidating refresh token" }
        val token : String? = secureStorage.read("refreshToken")
        if (token != null) {
            val hashedToken = sha256(token)
            if (hashedToken != null) {
                dataStore.edit { prefs ->
                    prefs[stringPreferencesKey("invalidatedTokenHash")] = hashedToken
                }
            }
        }
    }

    /**
     * These checked crypto and keystore exceptions can surface from the secure storage write or
     * clear.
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
    override suspend fun setAccessToken(token: String?) {
        logger.d { "Setting access token" }
        accessToken.value = token
        // Passing null clears the stored entry, so setAccessToken(null) matches clearAccessToken
        // apart from the log message.
        if (token == null) secureStorage.clear("accessToken") else secureStorage.store("accessToken", token)
    }

    override suspend fun clearRefreshToken() {
        // The invalidated hash stays in DataStore after this clear.
        secureStorage.clear("refreshToken")
    }

    override suspend fun getClientSecret() : String? {
        return secureStorage.read("clientSecret")
    }

}

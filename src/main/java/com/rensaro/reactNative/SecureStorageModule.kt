/*
 * Passes store, read and remove calls for string keys straight to the shared SecureStorage.
 */
package com.rensaro.reactNative

import com.rensaro.secureStorage.SecureStorage

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SecureStorageModule : KoinComponent {
    // The storage is resolved lazily from Koin on first use and reused after that.
    // Koin throws here if it has no SecureStorage definition for this qualifier.
    private val secureStorage: SecureStorage by inject()

    /**
     * Each call suspends until SecureStorage returns, so a caller that awaits store before read
     * sees the two calls in that order.
     */
    suspend fun store(key: String, value: String) {
        secureStorage.store(key, value)
    }

    suspend fun read(key: String): String? {
        return secureStorage.read(key)
    }

    suspend fun remove(key: String) {
        // Although this method is named remove, it maps to SecureStorage.clear for the same key.
        secureStorage.clear(key)
    }
}

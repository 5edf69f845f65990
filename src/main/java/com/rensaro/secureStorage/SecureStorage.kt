/*
 * String key-value store with suspending store, read and clear calls, plus a Flow that watches one
 * key.
 */
package com.rensaro.secureStorage

import kotlinx.coroutines.flow.Flow

interface SecureStorage {
    suspend fun store(key: String, value: String)

    suspend fun read(key: String): String?

    suspend fun clear(key: String)

    /**
     * Unlike read, observe does not suspend and returns a Flow for the key.
     */
    fun observe(key: String): Flow<String?>
}

package com.rensaro.secureStorage

interface SecurePlatformStorage {
    /**
     * All three calls suspend, and a delayed result arrives through the continuation.
     */
    suspend fun store(key: String, value: String)

    suspend fun read(key: String): String?

    suspend fun clear(key: String)
}

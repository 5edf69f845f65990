/*
 * Platform string store; the Android Koin module binds SecureAndroidStorage to it.
 */
package com.rensaro.secureStorage

interface SecurePlatformStorage {
    suspend fun store(key: String, value: String)

    suspend fun read(key: String): String?

    suspend fun clear(key: String)
}

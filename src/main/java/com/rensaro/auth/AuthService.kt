/*
 * Both calls may return null instead of a Tokens pair.
 */
package com.rensaro.auth

interface AuthService {
    suspend fun loadBearerTokens(): Tokens?

    suspend fun reAuthenticate(): Tokens?
}

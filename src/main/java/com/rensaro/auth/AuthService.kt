package com.rensaro.auth

interface AuthService {
    /**
     * Both calls suspend, and their results come back untyped as Object.
     */
    suspend fun loadBearerTokens(): Tokens?

    suspend fun reAuthenticate(): Tokens?
}

package com.rensaro.auth

import kotlinx.coroutines.flow.Flow

interface AccessTokenUseCase {
    suspend fun clearAccessToken()

    /**
     * Suspending read; it shares its name with the Flow overload below, told apart by the
     * Continuation parameter.
     */
    suspend fun getAccessToken(): String?

    val accessToken: Flow<String?>

    suspend fun setAccessToken(token: String?)
}

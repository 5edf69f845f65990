/*
 * Access token holder with set, clear, a one-shot read and a flow, all using nullable values.
 */
package com.rensaro.auth

import kotlinx.coroutines.flow.Flow

interface AccessTokenUseCase {
    suspend fun clearAccessToken()

    /**
     * A one-shot suspending read, unlike the accessToken flow below.
     */
    suspend fun getAccessToken(): String?

    val accessToken: Flow<String?>

    suspend fun setAccessToken(token: String?)
}

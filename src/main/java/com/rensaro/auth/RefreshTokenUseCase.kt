/*
 * Refresh token handling: read, clear, invalidate, and build a RefreshTokenRequest;
 * getRefreshToken may return null.
 */
package com.rensaro.auth

interface RefreshTokenUseCase {
    /**
     * Declared to throw InvalidRefreshTokenException, which callers must handle when building the
     * request.
     */
    @Throws(InvalidRefreshTokenException::class)
    suspend fun buildRefreshTokenRequest(): RefreshTokenRequest

    suspend fun clearRefreshToken()

    suspend fun getRefreshToken(): String?

    suspend fun invalidateRefreshToken()
}

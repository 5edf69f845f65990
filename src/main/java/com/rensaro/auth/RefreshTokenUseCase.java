package com.rensaro.auth;

import kotlin.coroutines.Continuation;

public interface RefreshTokenUseCase {
    /**
     * Declared to throw InvalidRefreshTokenException, which callers must handle when building the
     * request.
     */
    Object buildRefreshTokenRequest(Continuation continuation) throws InvalidRefreshTokenException;

    Object clearRefreshToken(Continuation continuation);

    Object getRefreshToken(Continuation continuation);

    Object invalidateRefreshToken(Continuation continuation);
}

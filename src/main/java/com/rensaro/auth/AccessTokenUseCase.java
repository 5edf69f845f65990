package com.rensaro.auth;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface AccessTokenUseCase {
    Object clearAccessToken(Continuation continuation);

    /**
     * Suspending read; it shares its name with the Flow overload below, told apart by the
     * Continuation parameter.
     */
    Object getAccessToken(Continuation continuation);

    Flow getAccessToken();

    Object setAccessToken(String accessToken, Continuation continuation);
}

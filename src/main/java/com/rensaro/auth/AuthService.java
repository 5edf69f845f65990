package com.rensaro.auth;

import kotlin.coroutines.Continuation;

public interface AuthService {
    /**
     * Both calls suspend, and their results come back untyped as Object.
     */
    Object loadBearerTokens(Continuation continuation);

    Object reAuthenticate(Continuation continuation);
}

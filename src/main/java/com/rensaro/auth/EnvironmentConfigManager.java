package com.rensaro.auth;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface EnvironmentConfigManager {
    Flow getClientId();

    /**
     * Only the secret is a suspending one-shot read; the other values are flows.
     */
    Object getClientSecret(Continuation continuation);

    Flow getRedirectUri();

    Flow getServicesUrl();
}

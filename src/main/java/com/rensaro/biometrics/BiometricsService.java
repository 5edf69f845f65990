package com.rensaro.biometrics;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface BiometricsService {
    /**
     * Suspending clear; lock state, configuration and prompt availability are observed as flows.
     */
    Object forceClear(Continuation continuation);

    Flow getCanPrompt();

    Flow getConfiguration();

    Flow getLockState();

    Object prompt(Continuation continuation);

    Object setConfiguration(LockConfiguration lockConfiguration, Continuation continuation);
}

package com.rensaro.preferencesV2;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface PreferenceV2Service {
    /**
     * Suspends until the response for the given id is available.
     */
    Object fetchPreferencesV2(@NotNull String id, @NotNull Continuation<? super GetPreferencesV2Response> continuation);
}

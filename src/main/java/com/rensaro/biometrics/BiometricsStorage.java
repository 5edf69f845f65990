package com.rensaro.biometrics;

import kotlin.coroutines.Continuation;

public interface BiometricsStorage {
    /**
     * Only the duration option can be cleared; the enabled flag can only be overwritten.
     */
    Object clearDurationOption(Continuation continuation);

    Object getDurationOption(Continuation continuation);

    Object getIsEnabled(Continuation continuation);

    Object setDurationOption(DurationOption durationOption, Continuation continuation);

    Object setIsEnabled(boolean isEnabled, Continuation continuation);
}

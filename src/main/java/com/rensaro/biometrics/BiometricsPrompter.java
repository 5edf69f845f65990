package com.rensaro.biometrics;

import kotlin.coroutines.Continuation;

public interface BiometricsPrompter {
    /**
     * Both calls suspend, and their answers come back as untyped Object.
     */
    Object canPrompt(Continuation continuation);

    Object prompt(Continuation continuation);
}

package com.rensaro.secureStorage;

import kotlin.coroutines.Continuation;

public interface SecurePlatformStorage {
    /**
     * All three calls suspend, and a delayed result arrives through the continuation.
     */
    public Object store(String key, String value, Continuation continuation);

    public Object read(String key, Continuation continuation);

    public Object clear(String key, Continuation continuation);
}

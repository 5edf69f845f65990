package com.rensaro.secureStorage;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface SecureStorage {
    public Object store(String key, String value, Continuation continuation);

    public Object read(String key, Continuation continuation);

    public Object clear(String key, Continuation continuation);

    /**
     * Unlike read, observe does not suspend and returns a Flow for the key.
     */
    public Flow observe(String key);
}

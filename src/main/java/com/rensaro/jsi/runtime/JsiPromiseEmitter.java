package com.rensaro.jsi.runtime;

/**
 * Emitter passed to Kotlin for single-value calls that resolve to a JS Promise.
 */
public interface JsiPromiseEmitter {
    /** Resolve the JS Promise with a single value. */
    void emit(Object value);

    /** Reject the JS Promise with a message. */
    void reject(String message);
}

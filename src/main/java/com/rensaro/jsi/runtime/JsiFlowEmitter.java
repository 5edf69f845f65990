package com.rensaro.jsi.runtime;

/**
 * Emitter handed to Kotlin for JSI calls that dispatch a Flow.
 */
public interface JsiFlowEmitter {
    /** Push a value into the active Flow subscription. */
    void emit(Object value);

    /** Terminate the flow with an error message. */
    void emitError(String message);

    /** Terminate the flow with a clean completion. */
    void emitComplete();
}

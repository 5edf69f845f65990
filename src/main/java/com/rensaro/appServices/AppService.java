package com.rensaro.appServices;

import kotlin.coroutines.Continuation;

public interface AppService {
    /**
     * Suspending start; the Continuation parameter and Object return are the coroutine calling
     * convention.
     */
    Object start(Continuation continuation);
}

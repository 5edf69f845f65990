package com.rensaro.signOutCleaner;

import kotlin.coroutines.Continuation;

public interface SignOutCleaner {
    /**
     * Suspending call: when sign-out is not finished, its completion arrives through the
     * continuation.
     */
    public Object signOut(Continuation continuation);
}

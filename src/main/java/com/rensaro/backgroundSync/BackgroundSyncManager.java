package com.rensaro.backgroundSync;

import kotlin.coroutines.Continuation;

public interface BackgroundSyncManager {
    /**
     * Suspending start; the Object return is the coroutine calling convention.
     */
    Object startBackgroundSync(Continuation continuation);
}

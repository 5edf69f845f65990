package com.rensaro.backgroundSync

interface BackgroundSyncManager {
    /**
     * Suspending start; the Object return is the coroutine calling convention.
     */
    suspend fun startBackgroundSync()
}

/*
 * One suspending call that starts background sync.
 */
package com.rensaro.backgroundSync

interface BackgroundSyncManager {
    suspend fun startBackgroundSync()
}

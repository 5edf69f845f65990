/*
 * Sealed set of app-level job states that syncStatus produces from WorkManager states, plus None
 * when no job exists under the name.
 */
package com.rensaro.backgroundSync

sealed class BackgroundSyncStatus {
    data class Enqueued(val nextTime: Long) : BackgroundSyncStatus()
    data object Running : BackgroundSyncStatus()
    data object Succeeded : BackgroundSyncStatus()
    data object Failed : BackgroundSyncStatus()
    data object Blocked : BackgroundSyncStatus()
    data object Cancelled : BackgroundSyncStatus()
    data object None : BackgroundSyncStatus()
}

/*
 * Last-sync values stored as strings per resource key, either read once or watched.
 */
package com.rensaro.lastSync

import kotlinx.coroutines.flow.Flow

interface LastSyncDao {
    suspend fun clearAll()

    /**
     * One-shot suspending read by key; watchLastSync streams the same key instead.
     */
    suspend fun getLastSync(resource: String): String?

    suspend fun saveLastSync(entity: LastSyncEntity)

    fun watchLastSync(resource: String): Flow<String?>
}

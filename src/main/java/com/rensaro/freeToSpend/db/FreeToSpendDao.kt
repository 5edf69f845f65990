/*
 * Free-to-spend table access: rows stream as a list, while clear and upsert suspend.
 */
package com.rensaro.freeToSpend.db

import kotlinx.coroutines.flow.Flow

interface FreeToSpendDao {
    suspend fun clear()

    /**
     * Emits a list of entities, as upserts take a list.
     */
    fun getFreeToSpend(): Flow<List<FreeToSpendEntity>>

    suspend fun upsertFreeToSpend(freeToSpend: List<FreeToSpendEntity>)
}

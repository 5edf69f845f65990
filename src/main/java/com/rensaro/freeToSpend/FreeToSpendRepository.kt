package com.rensaro.freeToSpend

import kotlinx.coroutines.flow.Flow

/**
 * Suspend signatures: each Object return is Unit or the coroutine suspension marker.
 */
interface FreeToSpendRepository {
    suspend fun fetch()

    val freeToSpends: Flow<List<FreeToSpend>>

    suspend fun upsert(items: List<FreeToSpend>)

    suspend fun clearAll()
}

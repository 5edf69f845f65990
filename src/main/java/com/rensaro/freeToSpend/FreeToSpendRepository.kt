/*
 * Free-to-spend store: fetch, upsert and clearAll suspend, while items stream as a list.
 */
package com.rensaro.freeToSpend

import kotlinx.coroutines.flow.Flow

interface FreeToSpendRepository {
    suspend fun fetch()

    val freeToSpends: Flow<List<FreeToSpend>>

    suspend fun upsert(items: List<FreeToSpend>)

    suspend fun clearAll()
}

/*
 * Offers the same accounts two ways, as a list and as a string-keyed map; upsert takes full
 * Account objects, not entities.
 */
package com.rensaro.account

import kotlinx.coroutines.flow.Flow

/**
 * Reads come back as flows; refresh, upsert and clearAll are suspending calls.
 */
interface AccountRepository {
    suspend fun clearAll()

    val accountMap: Flow<Map<String, Account>>

    val accounts: Flow<List<Account>>

    suspend fun refresh()

    suspend fun upsert(list: List<Account>)
}

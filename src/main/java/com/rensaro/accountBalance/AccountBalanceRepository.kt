/*
 * Balance store: fetch and clearAll suspend, while all balances and the synced flag are read as
 * flows.
 */
package com.rensaro.accountBalance

import kotlinx.coroutines.flow.Flow

/**
 * hasSynced is a stream, so callers can wait for the first sync.
 */
interface AccountBalanceRepository {
    suspend fun clearAll()

    suspend fun fetch()

    val allBalances: Flow<List<AccountBalance>>

    val hasSynced: Flow<Boolean>
}

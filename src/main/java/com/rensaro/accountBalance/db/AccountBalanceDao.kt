/*
 * Balance table access: all rows and the oldest dates stream, while upsert and clear suspend.
 */
package com.rensaro.accountBalance.db

import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.LocalDate

/**
 * getOldestBalanceOn is a stream; writes are suspending calls.
 */
interface AccountBalanceDao {
    suspend fun clearAllAccountBalances()

    fun getAllAccountBalances(): Flow<List<AccountBalanceEntity>>

    /**
     * Emits a List rather than one date, so the list may be empty.
     */
    fun getOldestBalanceOn(): Flow<List<LocalDate>>

    suspend fun upsertBalances(balances: List<AccountBalanceEntity>)
}

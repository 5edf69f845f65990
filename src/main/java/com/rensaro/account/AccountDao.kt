/*
 * Account table access: ids and full rows stream as flows, while clearing and upserting suspend.
 */
package com.rensaro.account

import kotlinx.coroutines.flow.Flow

interface AccountDao {
    suspend fun clearAllAccounts()

    fun getAllAccountIds(): Flow<List<String>>

    fun getAllAccounts(): Flow<List<AccountEntity>>

    suspend fun upsertAccounts(accounts: List<AccountEntity>)
}

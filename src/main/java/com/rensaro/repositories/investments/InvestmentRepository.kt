package com.rensaro.repositories.investments

import kotlinx.coroutines.flow.Flow

/**
 * InvestmentBumpWatcher calls fetch to refresh data when matching bumps arrive.
 */
interface InvestmentRepository {
    suspend fun fetch()
    fun getDailyHoldingTotal(): Flow<*>
    fun getDailyHoldingChange(): Flow<*>
    fun getHoldings(accountId: Int? = null, isHeld: Boolean = true): Flow<*>
    suspend fun clearAll()
}

/*
 * Contract for investment data: suspending fetch and clearAll, plus flows of the daily holding
 * total, the daily change and holding summaries.
 */
package com.rensaro.repositories.investments

import com.rensaro.commonModels.InvestmentHoldingSummary
import kotlinx.coroutines.flow.Flow

interface InvestmentRepository {
    suspend fun fetch()
    fun getDailyHoldingTotal(): Flow<Double>
    fun getDailyHoldingChange(): Flow<Double>
    fun getHoldings(limit: Int? = null, includeZeroBalance: Boolean = true): Flow<List<InvestmentHoldingSummary>>
    suspend fun clearAll()
}

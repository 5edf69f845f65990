/*
 * Contract that gives a stream of NetWorthInsights for a stream of optional filter sets.
 */
package com.rensaro.netWorth

import kotlinx.coroutines.flow.Flow

interface InsightsUseCase {
    operator fun invoke(accountFilter: Flow<Set<String>?>): Flow<NetWorthInsights>
}

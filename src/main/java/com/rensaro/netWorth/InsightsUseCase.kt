package com.rensaro.netWorth

import kotlinx.coroutines.flow.Flow

interface InsightsUseCase {
    /**
     * Raw Flow types: the source's element type must match the implementation.
     */
    operator fun invoke(accountFilter: Flow<Set<String>?>): Flow<NetWorthInsights>
}

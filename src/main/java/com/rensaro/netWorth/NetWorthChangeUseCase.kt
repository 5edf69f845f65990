/*
 * Contract that combines a filter stream and a DateRange stream into NetWorthChange values.
 */
package com.rensaro.netWorth

import kotlinx.coroutines.flow.Flow

interface NetWorthChangeUseCase {
    operator fun invoke(accountFilter: Flow<Set<String>?>, dateRange: Flow<DateRange>): Flow<NetWorthChange>
}

package com.rensaro.netWorth

import kotlinx.coroutines.flow.Flow

interface NetWorthChangeUseCase {
    /**
     * Raw Flow parameters; both inputs' element types are checked only at run time.
     */
    operator fun invoke(accountFilter: Flow<Set<String>?>, dateRange: Flow<DateRange>): Flow<NetWorthChange>
}

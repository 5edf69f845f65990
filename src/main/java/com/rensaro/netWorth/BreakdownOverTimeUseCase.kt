package com.rensaro.netWorth

import com.rensaro.accountBalance.AccountBalancesOn
import kotlinx.coroutines.flow.Flow

interface BreakdownOverTimeUseCase {
    /**
     * Raw Flow types leave element types unchecked; callers must match the implementation.
     */
    operator fun invoke(balances: Flow<List<AccountBalancesOn>>, accountFilter: Flow<Set<String>?>): Flow<BreakdownData>
}

package com.rensaro.netWorth

import com.rensaro.accountBalance.AccountBalancesOn
import kotlinx.coroutines.flow.Flow

interface NetWorthOverTimeUseCase {
    /**
     * Raw Flow parameters: the request type is unchecked at compile time.
     */
    operator fun invoke(balances: Flow<List<AccountBalancesOn>>, accountFilter: Flow<Set<String>?>): Flow<NetWorthOverTime>
}

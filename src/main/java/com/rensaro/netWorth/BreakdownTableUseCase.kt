/*
 * Contract that maps a stream of dated balance lists and an optional filter set to BreakdownTable
 * values.
 */
package com.rensaro.netWorth

import com.rensaro.accountBalance.AccountBalancesOn
import kotlinx.coroutines.flow.Flow

interface BreakdownTableUseCase {
    operator fun invoke(balances: Flow<List<AccountBalancesOn>>, accountFilter: Flow<Set<String>?>): Flow<BreakdownTable>
}

/*
 * Picks the per-account balances in force on a date and re-emits them when the date, the snapshot
 * list or the account filter changes. The date and snapshots are combined first to choose one
 * snapshot's map, which is then combined with the filter.
 */
package com.rensaro.netWorth

import com.rensaro.accountBalance.AccountBalancesOn
import com.rensaro.accountBalance.AllAccountBalancesUseCase
import com.rensaro.accountBalance.balancesMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.datetime.LocalDate

class NetWorthOnDateUseCaseImpl(private val allAccountBalancesUseCase: AllAccountBalancesUseCase) : NetWorthOnDateUseCase {
    override operator fun invoke(accountFilter: Flow<Set<String>?>, date: Flow<LocalDate>): Flow<Map<String, Double>> {
        // binarySearch assumes snapshots sorted by balanceOn. A miss returns -(insertion point)-1,
        // so -i-2 is the last earlier snapshot: with snapshots on Jan 1 and Jan 10, Jan 5 gives i
        // = -2 and index 0.
        val accountBalances = combine(date, allAccountBalancesUseCase()) { balanceDate: LocalDate, allBalances: List<AccountBalancesOn> ->
            val i = allBalances.binarySearch { it.balanceOn.compareTo(balanceDate) }
            when {
                // date lies before the first known balance
                i == -1 -> emptyMap()
                // no exact match: use the latest balance before the date
                i < 0 -> allBalances[-i - 2].balancesMap()
                else -> allBalances[i].balancesMap()
            }
        }
        // A null filter keeps every account, and an empty set yields an empty map.
        return combine(accountBalances, accountFilter) { balances: Map<String, Double>, accountIds: Set<String>? ->
            if (accountIds != null) balances.filterKeys { accountIds.contains(it) }
            else balances
        }
    }
}

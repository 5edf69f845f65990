/*
 * Builds a net-worth series from dated balance snapshots whenever the snapshots or filter change.
 * The span between the first and last snapshot picks a time step, and the snapshots are thinned to
 * it. Each remaining snapshot's filtered balances are then summed.
 */
package com.rensaro.netWorth

import com.rensaro.accountBalance.AccountBalancesOn
import com.rensaro.dateutils.formatISO
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus

class NetWorthOverTimeUseCaseImpl : NetWorthOverTimeUseCase {

    /**
     * A span of 2 months 5 days gives WEEK, but exactly 1 month gives DAY.
     */
    private fun calcTimeStep(startOn: LocalDate, endOn: LocalDate): TimeStep =
        when {
            // >= 1 year, monthly
            (endOn - startOn).years >= 1 -> TimeStep.MONTH
            // > 1 month, weekly
            (endOn - startOn).months > 1 -> TimeStep.WEEK
            // else, daily
            else -> TimeStep.DAY
        }

    /**
     * Empty lists are dropped so first() and last() cannot throw.
     */
    override fun invoke(balances: Flow<List<AccountBalancesOn>>, accountFilter: Flow<Set<String>?>): Flow<NetWorthOverTime> =
        combine(balances.filter { it.isNotEmpty() }, accountFilter) { allBalances, accountIds ->
            val startOn = allBalances.first().balanceOn
            val endOn = allBalances.last().balanceOn
            val timeStep = calcTimeStep(startOn, endOn)
            val filteredBalances = allBalances.applyTimeStep(timeStep, startOn, endOn)
            // balances and accountIds are parallel by index, and a null filter sums every account.
            NetWorthOverTime(timeStep, filteredBalances.map { balancesOn ->
                NetWorthOnDate(
                    balancesOn.balanceOn.formatISO(),
                    balancesOn.balances.filterIndexed { i, _ -> accountIds?.contains(balancesOn.accountIds[i]) ?: true }.sum()
                )
            })
        }
}

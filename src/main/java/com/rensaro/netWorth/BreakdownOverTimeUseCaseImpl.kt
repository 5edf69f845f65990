/*
 * Turns a flow of dated per-account balance snapshots into a series of asset, liability and net
 * totals. Whenever the balances, the account buckets or the account filter emit, it picks a time
 * step from the span between the first and last snapshot. It then resamples the snapshots with
 * applyTimeStep and sums each one by bucket.
 */
package com.rensaro.netWorth

import com.rensaro.account.AccountBucket
import com.rensaro.account.AccountBucketUseCase
import com.rensaro.accountBalance.AccountBalancesOn
import com.rensaro.dateutils.formatISO

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus

class BreakdownOverTimeUseCaseImpl(accountBucketUseCase: AccountBucketUseCase) : BreakdownOverTimeUseCase {

    /**
     * The bucket flow is obtained once at construction and reused by every invoke call.
     */
    private val accountBuckets = accountBucketUseCase()
    private fun calcTimeStep(start: LocalDate, end: LocalDate): TimeStep {
        val period = end.minus(start)
        // Longer spans get coarser steps: four or more whole years gives YEAR, eighteen months up
        // to that QUARTER, two to seventeen months MONTH, and anything under two months WEEK. For
        // example, one year and four months skips QUARTER because months is below six, then
        // matches years == 1 and returns MONTH.
        return if (period.years > 3) {
            TimeStep.YEAR
        } else if (period.years > 1 || (period.years == 1 && period.months >= 6)) {
            TimeStep.QUARTER
        } else if (period.years == 1 || period.months > 1) {
            TimeStep.MONTH
        } else {
            TimeStep.WEEK
        }
    }

    override fun invoke(balances: Flow<List<AccountBalancesOn>>, accountFilter : Flow<Set<String>?>): Flow<BreakdownData> {
        // nonEmpty drops empty lists, so first() and last() below never see an empty list. A null
        // filter means no account is filtered out.
        return combine(balances.nonEmpty(), accountBuckets, accountFilter) { balances, accountBuckets, accountsFiltered : Set<String>? ->
            val earliestDate = balances.first().balanceOn
            val latestDate = balances.last().balanceOn
            val timeStep = calcTimeStep(earliestDate, latestDate)
            val steppedBalances = balances.applyTimeStep(timeStep, earliestDate, latestDate)
            BreakdownData(steppedBalances.map { accountBalances ->
                var assets = 0.0
                var liabilities = 0.0
                // Balances line up with account ids by index. Accounts whose bucket is neither
                // ASSETS nor LIABILITY, or that have no bucket, add nothing.
                accountBalances.accountIds.forEachIndexed { index, it ->
                    if(accountsFiltered == null || accountsFiltered.contains(it)) {
                        when (accountBuckets[it]) {
                            AccountBucket.ASSETS -> assets += accountBalances.balances[index]
                            AccountBucket.LIABILITY -> liabilities += accountBalances.balances[index]
                            else -> {}
                        }
                    }
                }
                // Net is the plain sum, so liabilities lower it only when their balances are
                // negative; for example, 500 in assets and -200 in liabilities give 300.
                BreakdownValue(accountBalances.balanceOn.formatISO(), assets, liabilities, assets + liabilities)
            }, timeStep)
        }
    }
}

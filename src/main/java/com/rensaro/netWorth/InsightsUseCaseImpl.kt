/*
 * Builds net worth insights from today's per-account values. It produces one section for asset
 * groups and one for liability groups, plus the share of assets covered by liabilities. Each
 * section recomputes when the account filter, today's values or the account map change. The two
 * sections are then combined into one NetWorthInsights.
 */
package com.rensaro.netWorth

import com.rensaro.account.Account
import com.rensaro.account.AccountMapUseCase
import com.rensaro.time.TimeProvider

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

import kotlin.math.roundToInt

class InsightsUseCaseImpl(private val timeProvider: TimeProvider,
                          private val netWorthOnDateUseCase: NetWorthOnDateUseCase,
                          accountMapUseCase: AccountMapUseCase) : InsightsUseCase {

    /**
     * Obtained once at construction and shared by both sections.
     */
    private val accountMapFlow = accountMapUseCase()

    override fun invoke(accountFilter: Flow<Set<String>?>) = combine(
            buildSection(assetGroups, accountFilter, compareByDescending { it.total }),
            buildSection(liabilityGroups, accountFilter, compareBy { it.total })
    ) { assets, liabilities ->
        NetWorthInsights(
                when {
                    // The ratio treats liabilities as negative totals, so a non-negative total
                    // means no debt and gives 0. If there are no positive assets, the ratio is
                    // capped at 100. For example, assets 200000 and liabilities -50000 give 25.
                    liabilities.total >= 0 -> 0
                    assets.total <= 0 -> 100
                    else -> (-1 * liabilities.total / assets.total * 100.0).roundToInt()
                }, assets, liabilities)
    }

    private fun buildSection(groups: List<AccountGroup>,
                             accountFilter: Flow<Set<String>?>,
                             sortComparator: Comparator<NetWorthInsightGroup>) =
            combine(netWorthOnDateUseCase(accountFilter, timeProvider.today),
                    accountMapFlow) { netWorthByAccountId, accountMap ->
                groups.map { group ->
                    val groupAccounts = accountMap.filterValues { it.getGroup() == group }
                    // Accounts missing from netWorthByAccountId count as 0.0. Groups whose total
                    // is exactly zero are dropped before sorting, and the section total sums the
                    // remaining groups.
                    NetWorthInsightGroup(group,
                            group.display(),
                            groupAccounts.values.fold(0.0) { sum, acct -> sum + (netWorthByAccountId[acct.id] ?: 0.0) })
                }
                        .filter { it.total != 0.0 }
                        .sortedWith(sortComparator)
                        .let { NetWorthInsightSection(it.fold(0.0) { sum, g -> sum + g.total }, it) }
            }
}

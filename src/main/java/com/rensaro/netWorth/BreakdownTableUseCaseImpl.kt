/*
 * Combines the balance snapshots, the account map and an optional set of account ids into an asset
 * and liability breakdown table, rebuilt whenever any of the three flows emits. Each account's
 * total is its balance in the last snapshot, and its change is measured against the first
 * snapshot. Accounts are bucketed by assetGroups and liabilityGroups, and groups left with no
 * accounts are dropped. Accounts outside the filter stay listed but are marked excluded and kept
 * out of every sum.
 */
package com.rensaro.netWorth

import com.rensaro.account.Account
import com.rensaro.account.AccountMapUseCase
import com.rensaro.accountBalance.AccountBalancesOn
import com.rensaro.accountBalance.balancesMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class BreakdownTableUseCaseImpl(
  private val accountMapUseCase: AccountMapUseCase,
) : BreakdownTableUseCase {

  override fun invoke(
    balances: Flow<List<AccountBalancesOn>>,
    accountFilter: Flow<Set<String>?>,
  ) = combine(
    balances,
    accountMapUseCase(),
    accountFilter,
  ) { balances, accounts, accountFilter ->
    val firstBalances = balances.firstOrNull()?.balancesMap().orEmpty()
    // With no snapshots both maps are empty, so every account shows zero total and zero change.
    val lastBalances = balances.lastOrNull()?.balancesMap().orEmpty()

    fun buildCard(groups: List<AccountGroup>, accounts: Map<String, Account>): BreakdownCard {
      val breakdownGroups = groups.map { group ->
        val accountsInGroup = accounts.filterValues { account ->
          account.getGroup() == group
        }
        // Accounts outside the filter are listed after the included ones
        val breakdownAccounts = accountsInGroup.values
          .sortedWith(
            compareBy<Account> { accountFilter != null && it.id !in accountFilter }
              .thenBy { it.name ?: "Unknown" },
          )
          .map { account ->
            val first = firstBalances[account.id] ?: 0.0
            val last = lastBalances[account.id] ?: 0.0
            BreakdownAccount(
              summary = NetWorthSummary(
                total = last,
                diff = last - first,
                pct = (first to last).pctChange(),
              ),
              accountId = account.id,
              excluded = accountFilter != null && account.id !in accountFilter,
            )
          }

        // Excluded accounts are skipped here, so group and card totals cover only included
        // accounts.
        val summary = breakdownAccounts
          .filter { !it.excluded }
          .map { it.summary }
          .sum()
        BreakdownAccountGroup(
          title = group.display(),
          summary = summary,
          accounts = breakdownAccounts,
        )
      }.filter { it.accounts.isNotEmpty() }

      // Group summaries already omit excluded accounts, so the card total needs no second filter.
      val summary = breakdownGroups.map { it.summary }.sum()
      return BreakdownCard(
        summary = summary,
        accountGroups = breakdownGroups,
      )
    }

    BreakdownTable(
      assets = buildCard(assetGroups, accounts),
      liabilities = buildCard(liabilityGroups, accounts),
    )
  }
}

/**
 * The starting value is rebuilt as total minus diff, so summaries of 100 with diff 20 and 50 with
 * diff -10 give total 150, diff 10 and a pct taken from 140 to 150.
 */
internal fun List<NetWorthSummary>.sum(): NetWorthSummary {
  val total = sumOf { it.total }
  val diff = sumOf { it.diff }
  return NetWorthSummary(total, diff, (total - diff to total).pctChange())
}

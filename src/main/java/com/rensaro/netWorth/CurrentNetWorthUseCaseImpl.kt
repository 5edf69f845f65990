/*
 * Produces the current net worth by asking netWorthOnDateUseCase for the value of
 * timeProvider.today and summing the values of each map it emits.
 */
package com.rensaro.netWorth

import com.rensaro.time.TimeProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class CurrentNetWorthUseCaseImpl(
  private val timeProvider: TimeProvider,
  private val netWorthOnDateUseCase: NetWorthOnDateUseCase,
) : CurrentNetWorthUseCase {
  override fun invoke(accountFilter: Flow<Set<String>?>) = netWorthOnDateUseCase(
    accountFilter = accountFilter,
    date = timeProvider.today,
  ).map { balances ->
    balances.values.sum()
  }
}

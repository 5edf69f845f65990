/*
 * Computes how net worth changed over a date range as a stream. The totals at the range start and
 * at today's date each come from netWorthOnDateUseCase, summed across the map's values, with
 * repeated totals dropped, and are then paired into a NetWorthChange.
 */
package com.rensaro.netWorth

import com.rensaro.time.TimeProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class NetWorthChangeUseCaseImpl(
    private val netWorthOnDateUseCase: NetWorthOnDateUseCase,
    private val dateRangeStartUseCase: DateRangeStartUseCase,
    private val timeProvider: TimeProvider,
) : NetWorthChangeUseCase {
    override fun invoke(
        accountFilter: Flow<Set<String>?>,
        dateRange: Flow<DateRange>,
    ): Flow<NetWorthChange> {
        // Net worth summed over all accounts at the start of the range and today
        val start = netWorthOnDateUseCase(
            accountFilter,
            dateRangeStartUseCase(dateRange),
        ).map { map -> map.values.sum() }.distinctUntilChanged()

        val end = netWorthOnDateUseCase(
            accountFilter,
            timeProvider.today,
        ).map { map -> map.values.sum() }.distinctUntilChanged()

        // combine emits only after both totals have a value, then again on each new total; for
        // example, s=100 and e=150 give a change of 50.
        return combine(start, end) { s, e ->
            NetWorthChange(e - s, (s to e).pctChange())
        }
    }
}

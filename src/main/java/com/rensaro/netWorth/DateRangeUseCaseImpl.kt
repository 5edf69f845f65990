/*
 * Emits a start and end date pair for a date range, recomputed whenever today's date or the oldest
 * recorded balance changes. The end is always today, and the start is the range's own start, or,
 * when the range has none, the earlier of the comparison range's start and the oldest record.
 */
package com.rensaro.netWorth

import com.rensaro.accountBalance.OldestBalanceUseCase
import com.rensaro.time.TimeProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.datetime.LocalDate

class DateRangeUseCaseImpl(
    private val timeProvider: TimeProvider,
    private val oldestBalanceUseCase: OldestBalanceUseCase,
) : DateRangeUseCase {
    private fun getStartDate(
        dateRange: DateRange,
        comparisonDateRange: DateRange?,
        oldestRecord: LocalDate?,
        today: LocalDate,
    ): LocalDate {
        val startDate = dateRange.getStart(today)
        startDate?.let {
            return it
        }
        val comparisonStart = comparisonDateRange?.let {
            it.getStart(today)
        } ?: today
        // If the comparison starts 30 days ago and the oldest balance is 90 days ago, the start is
        // 90 days ago; with neither, both fall back to today.
        return minOf(comparisonStart, oldestRecord ?: today)
    }

    override operator fun invoke(
        dateRange: DateRange,
        minimum: DateRange?,
    ): Flow<Pair<LocalDate, LocalDate>> {
        return combine(
            timeProvider.today,
            oldestBalanceUseCase()
        ) {
                today,
                oldestRecord,
            ->
            getStartDate(dateRange, minimum, oldestRecord, today) to today
        }
    }
}

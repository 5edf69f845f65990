/*
 * Turns a stream of selected ranges into a stream of concrete start dates. It combines today, the
 * oldest balance date, the active dataset's creation date and the range, and recomputes whenever
 * any of them emits. Nothing is emitted until all four flows have emitted at least once.
 */
package com.rensaro.netWorth

import com.rensaro.accountBalance.OldestBalanceUseCase
import com.rensaro.dataset.ActiveDatasetCreationDateUseCase
import com.rensaro.time.TimeProvider

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.datetime.LocalDate

class DateRangeStartUseCaseImpl(private val timeProvider: TimeProvider,
                                private val oldestBalanceUseCase: OldestBalanceUseCase,
                                private val activeDatasetCreationDateUseCase: ActiveDatasetCreationDateUseCase
) : DateRangeStartUseCase {
    /**
     * For ALL_DATES, the earliest of the non-null oldest balance date, creation date and today is
     * used. For example, if the oldest balance predates the creation date, it becomes the start.
     * If both are null, the start is today.
     */
    override fun invoke(dateRange: Flow<DateRange>): Flow<LocalDate> =
            combine(
                    timeProvider.today,
                    oldestBalanceUseCase.invoke(),
                    activeDatasetCreationDateUseCase.invoke(),
                    dateRange
            ) { now, oldestBalanceDate, activeDatasetCreationDate, range ->
                getStartDate(range, oldestBalanceDate, activeDatasetCreationDate, now)
            }

    // Ranges without a fixed start fall back to the earliest known date
    private fun getStartDate(range: DateRange,
                             oldestBalanceDate: LocalDate?,
                             creationDate: LocalDate?,
                             today: LocalDate): LocalDate =
            range.getStart(today) ?: listOf(oldestBalanceDate, creationDate, today)
                    .filterNotNull()
                    .minOrNull() ?: today
}

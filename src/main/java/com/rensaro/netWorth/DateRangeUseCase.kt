/*
 * Contract that returns a stream of date pairs for a DateRange and an optional minimum DateRange.
 */
package com.rensaro.netWorth

import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.LocalDate

interface DateRangeUseCase {
    operator fun invoke(dateRange: DateRange, minimum: DateRange?): Flow<Pair<LocalDate, LocalDate>>
}

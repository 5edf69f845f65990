/*
 * Contract that maps a stream of DateRange values to a stream of LocalDate values.
 */
package com.rensaro.netWorth

import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.LocalDate

interface DateRangeStartUseCase {
    operator fun invoke(dateRange: Flow<DateRange>): Flow<LocalDate>
}

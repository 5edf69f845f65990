package com.rensaro.netWorth

import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.LocalDate

interface DateRangeStartUseCase {
    /**
     * Raw Flow in and out, so element types are checked only at run time.
     */
    operator fun invoke(dateRange: Flow<DateRange>): Flow<LocalDate>
}

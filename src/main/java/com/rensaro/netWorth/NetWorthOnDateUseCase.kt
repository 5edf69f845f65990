/*
 * Contract that turns a filter stream and a date stream into a stream of maps from String keys to
 * Double values.
 */
package com.rensaro.netWorth

import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.LocalDate

interface NetWorthOnDateUseCase {
    operator fun invoke(accountFilter: Flow<Set<String>?>, date: Flow<LocalDate>): Flow<Map<String, Double>>
}

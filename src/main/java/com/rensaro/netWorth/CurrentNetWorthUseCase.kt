/*
 * Contract that gives a stream of single net-worth totals for a stream of optional filter sets.
 */
package com.rensaro.netWorth

import kotlinx.coroutines.flow.Flow

interface CurrentNetWorthUseCase {
    operator fun invoke(accountFilter: Flow<Set<String>?>): Flow<Double>
}

/*
 * Declares a callable widget use case whose flow reports this month's amounts, a missing month
 * entry, or a missing active dataset.
 */
package com.rensaro.freeToSpend

import kotlinx.coroutines.flow.Flow

interface FreeToSpendWidgetUseCase {
    operator fun invoke(): Flow<State>

    sealed class State {
        data class Value(
            val leftToSpendAmount: Double?,
            val totalToSpendAmount: Double?,
            val spentAmount: Double?,
            val plannedSpendingAmount: Double?
        ) : State()
        data object NoData: State()
        data object NoDataset: State()
    }

}

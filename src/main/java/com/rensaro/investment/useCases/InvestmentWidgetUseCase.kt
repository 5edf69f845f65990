/*
 * Defines the investment widget's state stream: no dataset, no investment accounts, or a value
 * with daily change, total, holdings and a logo flag, each carrying the refresh state.
 */
package com.rensaro.investment.useCases

import com.rensaro.commonModels.InvestmentHoldingSummary
import com.rensaro.refresh.RefreshUIState
import kotlinx.coroutines.flow.Flow

interface InvestmentWidgetUseCase {
    sealed interface State {
        val refreshState: RefreshUIState

        data class NoDataset(override val refreshState: RefreshUIState) : State
        data class NoInvestmentAccounts(override val refreshState: RefreshUIState) : State

        data class Value(
            val diff: Double,
            val total: Double,
            private val topMovers: List<InvestmentHoldingSummary>,
            val showLogo: Boolean,
            override val refreshState: RefreshUIState
        ) : State {
            /**
             * Percent change against the previous total (total minus diff): total 110, diff 10
             * gives 100*10/100 = 10.0; when total equals diff the previous total is zero, so 0.0
             * is returned instead of dividing by zero.
             */
            val pctChange: Double by lazy {
                if (total == diff) 0.0 else 100 * diff / (total - diff)
            }

            private val sortedHoldings: List<InvestmentHoldingSummary> by lazy {
                topMovers.sortedByDescending { it.pctChange }
            }

            /**
             * Takes the first count holdings in their given order, then sorts only those by
             * pctChange, highest first.
             */
            fun getSortedHoldings(count: Int): List<InvestmentHoldingSummary> =
                topMovers.take(count).sortedByDescending { it.pctChange }
        }
    }

    operator fun invoke(limit: Int): Flow<State>
}

/*
 * Builds the widget state flow by combining investment data, refresh state, the logo config flag
 * and the active dataset state. invoke combines these four flows and maps each emission to exactly
 * one State.
 */
package com.rensaro.investment.useCases

import com.rensaro.account.InvestmentAccountCountUseCase
import com.rensaro.analytics.Tracker
import com.rensaro.auth.ActiveDatasetManager
import com.rensaro.commonModels.ActiveDatasetState
import com.rensaro.commonModels.InvestmentHoldingSummary
import com.rensaro.dynamicConfig.DynamicConfig
import com.rensaro.refresh.RefreshService
import com.rensaro.repositories.investments.InvestmentRepository
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

class InvestmentWidgetUseCaseImpl(
    private val investmentRepository: InvestmentRepository,
    private val activeDatasetManager: ActiveDatasetManager,
    private val tracker: Tracker,
    private val dynamicConfig: DynamicConfig,
    private val investmentAccountCountUseCase: InvestmentAccountCountUseCase,
    refreshService: RefreshService
) : InvestmentWidgetUseCase {

    /**
     * Rewraps each refresh state so its refresh callback first tracks a manual widget refresh with
     * the last sync time, then delegates to the original refresh.
     */
    private val refreshState = refreshService.refreshUIState.map {
        it.copy(
            refresh = { force ->
                tracker.manualWidgetRefresh(it.lastSync)
                it.refresh(force)
            }
        )
    }

    /**
     * combine emits only after all four sources have emitted once, then again whenever any of them
     * emits.
     */
    private fun getInvestmentData(limit: Int) = combine(
        investmentRepository.getDailyHoldingChange(),
        investmentRepository.getDailyHoldingTotal(),
        investmentRepository.getHoldings(limit),
        investmentAccountCountUseCase()
    ) { change, total, assets, accountCount ->
        InvestmentData(
            dailyChange = change,
            dailyTotal = total,
            holdings = assets,
            accountCount = accountCount
        )
    }

    override fun invoke(limit: Int) =
        combine(
            getInvestmentData(limit),
            refreshState,
            dynamicConfig.investmentWidgetLogos,
            activeDatasetManager.state
        ) { (change, total, holdings, accountCount), refreshState, showLogos, datasetState ->
            return@combine when {
                // Branch order matters: a missing dataset wins over the account count, and zero
                // accounts wins over holdings, so Value is built only with a dataset and a nonzero
                // account count.
                datasetState == ActiveDatasetState.NoDataset ->
                    InvestmentWidgetUseCase.State.NoDataset(refreshState)

                accountCount == 0 -> InvestmentWidgetUseCase.State.NoInvestmentAccounts(refreshState)
                else -> {
                    // Logos show only when the config flag is on and at least one holding has a
                    // logo URL; an empty holdings list gives false.
                    val showLogo = showLogos && holdings.any { asset -> asset.logoUrl != null }
                    InvestmentWidgetUseCase.State.Value(change, total, holdings, showLogo, refreshState)
                }
            }
        }

    /**
     * Destructured positionally in invoke's lambda, so reordering these fields changes which value
     * lands in change, total, holdings and accountCount.
     */
    private data class InvestmentData(
        val dailyChange: Double,
        val dailyTotal: Double,
        val holdings: List<InvestmentHoldingSummary>,
        val accountCount: Int
    )
}

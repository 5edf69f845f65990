package com.rensaro.acme.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.RowScope
import androidx.glance.layout.size
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle

import com.rensaro.acme.resources.R
import com.rensaro.commonModels.InvestmentHoldingSummary
import com.rensaro.investment.useCases.InvestmentWidgetUseCase
import com.rensaro.refresh.RefreshUIState

/**
 * Held in an object so each lambda is allocated once, when the object is first loaded, and not on
 * every recomposition.
 */
object InvestmentWidgetSingletons {

    /**
     * Row variant of the no-accounts message. Unlike the column variant, the image is fixed at
     * 48.dp square.
     */
    val noAccountsRowLambda: @Composable RowScope.() -> Unit = {
        Image(
            provider = ImageProvider(R.drawable.spaced),
            contentDescription = "",
            modifier = GlanceModifier.size(48.dp),
        )
        Text(
            text = "No investment accounts added",
            style = TextStyle(
                color = GlanceTheme.colors.onSurface,
                textAlign = TextAlign.Center,
            ),
        )
    }

    val noAccountsColumnLambda: @Composable ColumnScope.() -> Unit = {
        Image(
            provider = ImageProvider(R.drawable.spaced),
            contentDescription = "",
        )
        Text(
            text = "No investment accounts added",
            style = TextStyle(
                color = GlanceTheme.colors.onSurface,
                textAlign = TextAlign.Center,
            ),
        )
    }

    /**
     * Uses the secondary color at 16.sp, so it reads differently from the no-accounts text, which
     * keeps onSurface at the default size.
     */
    val noMoversYetLambda: @Composable ColumnScope.() -> Unit = {
        Image(
            provider = ImageProvider(R.drawable.box_empty_disabled),
            contentDescription = "No Data",
        )
        Text(
            text = "No movers yet",
            style = TextStyle(
                color = GlanceTheme.colors.secondary,
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
            ),
        )
    }

    /**
     * Ten movers, the same count the widget requests, mixing losses (-1.5, -1.0) with gains,
     * together with hideToday and a refresh still in progress.
     */
    private val loadedContentLambda: @Composable () -> Unit = {
        InvestmentContent(
            InvestmentWidgetUseCase.State.Value(
                todayGainLossAmount = 1394.88,
                todayGainLossPct = 209417.55,
                topMovers = listOf(
                    InvestmentHoldingSummary(
                        symbol = "HOOD",
                        description = "Robinhood Markets Inc CI A",
                        dayGainLossError = 82.80,
                        dayGainLossPct = 2.88,
                        null,
                    ),
                    InvestmentHoldingSummary(
                        symbol = "GOOGL",
                        description = "Amazon.com Inc",
                        dayGainLossError = 8200.80,
                        dayGainLossPct = -1.5,
                        null,
                    ),
                    InvestmentHoldingSummary(
                        symbol = "AMZN",
                        description = "Amazon.com Inc",
                        dayGainLossError = 82.80,
                        dayGainLossPct = 1.48,
                        null,
                    ),
                    InvestmentHoldingSummary(
                        symbol = "AMZN",
                        description = "Amazon.com Inc",
                        dayGainLossError = 8200.80,
                        dayGainLossPct = 1.48,
                        null,
                    ),
                    InvestmentHoldingSummary(
                        symbol = "AMZN",
                        description = "Amazon.com Inc",
                        dayGainLossError = 8200.80,
                        dayGainLossPct = 1.48,
                        null,
                    ),
                    InvestmentHoldingSummary(
                        symbol = "AMZN",
                        description = "Amazon.com Inc",
                        dayGainLossError = 8200.80,
                        dayGainLossPct = 1.48,
                        null,
                    ),
                    InvestmentHoldingSummary(
                        symbol = "AMZN",
                        description = "Amazon.com Inc",
                        dayGainLossError = 8200.80,
                        dayGainLossPct = 1.48,
                        null,
                    ),
                    InvestmentHoldingSummary(
                        symbol = "AMZN",
                        description = "Amazon.com Inc",
                        dayGainLossError = 8200.80,
                        dayGainLossPct = 1.48,
                        null,
                    ),
                    InvestmentHoldingSummary(
                        symbol = "GMSTP",
                        description = "GameStop",
                        dayGainLossError = 8200.80,
                        dayGainLossPct = 1.48,
                        null,
                    ),
                    InvestmentHoldingSummary(
                        symbol = "AMZN",
                        description = "Amazon.com Inc",
                        dayGainLossError = 8200.80,
                        dayGainLossPct = -1.0,
                        null,
                    ),
                ),
                hideToday = true,
                refreshState = RefreshUIState(
                    inProgress = true,
                    lastRefreshMessage = "10:27AM",
                ) { },
            )
        )
    }

    /**
     * Differs from emptyNegativeLambda only in todayGainLossAmount: 0.0 here against -10.0 there,
     * both at 100.0 percent with no movers.
     */
    private val emptyPositiveLambda: @Composable () -> Unit = {
        InvestmentContent(
            InvestmentWidgetUseCase.State.Value(
                todayGainLossAmount = 0.0,
                todayGainLossPct = 100.0,
                topMovers = emptyList(),
                hideToday = true,
                refreshState = RefreshUIState(
                    inProgress = false,
                    lastRefreshMessage = "10:27AM",
                ) { },
            )
        )
    }

    private val emptyNegativeLambda: @Composable () -> Unit = {
        InvestmentContent(
            InvestmentWidgetUseCase.State.Value(
                todayGainLossAmount = -10.0,
                todayGainLossPct = 100.0,
                topMovers = emptyList(),
                hideToday = true,
                refreshState = RefreshUIState(
                    inProgress = false,
                    lastRefreshMessage = "10:27AM",
                ) { },
            )
        )
    }

    /**
     * NoDataset and NoInvestmentAccounts carry only a refresh state, so these two cover the states
     * that have no amounts or movers.
     */
    private val noDatasetLambda: @Composable () -> Unit = {
        InvestmentContent(
            InvestmentWidgetUseCase.State.NoDataset(
                refreshState = RefreshUIState(
                    inProgress = false,
                    lastRefreshMessage = "10:27AM",
                ) { },
            )
        )
    }

    private val noInvestmentAccountsLambda: @Composable () -> Unit = {
        InvestmentContent(
            InvestmentWidgetUseCase.State.NoInvestmentAccounts(
                refreshState = RefreshUIState(
                    inProgress = false,
                    lastRefreshMessage = "10:27AM",
                ) { },
            )
        )
    }
}

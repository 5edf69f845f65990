/*
 * Holds fixed composable lambdas for the investment widget. The public ones draw the no-account
 * and no-movers placeholders. InvestmentContent and HoldingList call them inside their own Column
 * or Row, which supplies the receiver scope. Because they are object properties, the same lambda
 * instance is passed on every recomposition. Each private lambda builds one
 * InvestmentWidgetUseCase.State by hand and hands it to InvestmentContent, covering the loaded,
 * empty, no-dataset and no-account branches with a fixed lastSync and a no-op refresh callback.
 */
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

object InvestmentWidgetSingletons {

    /**
     * Row variant, used when the widget is under 160dp tall. The image is fixed at 48dp so it fits
     * beside the centred text instead of stretching the row.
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

    /**
     * Column variant, used from 160dp tall; the image keeps its own size above the centred text.
     */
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
     * HoldingList invokes this in a full-size centred column when the holdings list is empty. It
     * uses the secondary theme colour at 16sp, unlike the onSurface text of the no-account
     * placeholders.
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
     * together with showLogo and a refresh still in progress.
     */
    private val loadedContentLambda: @Composable () -> Unit = {
        InvestmentContent(
            InvestmentWidgetUseCase.State.Value(
                diff = 1394.88,
                total = 209417.55,
                topMovers = listOf(
                    InvestmentHoldingSummary(
                        symbol = "HOOD",
                        name = "Robinhood Markets Inc CI A",
                        marketValue = 82.80,
                        pctChange = 2.88,
                        null,
                    ),
                    InvestmentHoldingSummary(
                        symbol = "GOOGL",
                        name = "Amazon.com Inc",
                        marketValue = 8200.80,
                        pctChange = -1.5,
                        null,
                    ),
                    InvestmentHoldingSummary(
                        symbol = "AMZN",
                        name = "Amazon.com Inc",
                        marketValue = 82.80,
                        pctChange = 1.48,
                        null,
                    ),
                    InvestmentHoldingSummary(
                        symbol = "AMZN",
                        name = "Amazon.com Inc",
                        marketValue = 8200.80,
                        pctChange = 1.48,
                        null,
                    ),
                    InvestmentHoldingSummary(
                        symbol = "AMZN",
                        name = "Amazon.com Inc",
                        marketValue = 8200.80,
                        pctChange = 1.48,
                        null,
                    ),
                    InvestmentHoldingSummary(
                        symbol = "AMZN",
                        name = "Amazon.com Inc",
                        marketValue = 8200.80,
                        pctChange = 1.48,
                        null,
                    ),
                    InvestmentHoldingSummary(
                        symbol = "AMZN",
                        name = "Amazon.com Inc",
                        marketValue = 8200.80,
                        pctChange = 1.48,
                        null,
                    ),
                    InvestmentHoldingSummary(
                        symbol = "AMZN",
                        name = "Amazon.com Inc",
                        marketValue = 8200.80,
                        pctChange = 1.48,
                        null,
                    ),
                    InvestmentHoldingSummary(
                        symbol = "GMSTP",
                        name = "GameStop",
                        marketValue = 8200.80,
                        pctChange = 1.48,
                        null,
                    ),
                    InvestmentHoldingSummary(
                        symbol = "AMZN",
                        name = "Amazon.com Inc",
                        marketValue = 8200.80,
                        pctChange = -1.0,
                        null,
                    ),
                ),
                showLogo = true,
                refreshState = RefreshUIState(
                    isRefreshing = true,
                    lastSync = "10:27AM",
                ) { },
            )
        )
    }

    /**
     * Differs from emptyNegativeLambda only in diff: 0.0 here against -10.0 there,
     * both with a total of 100.0 and no movers.
     */
    private val emptyPositiveLambda: @Composable () -> Unit = {
        InvestmentContent(
            InvestmentWidgetUseCase.State.Value(
                diff = 0.0,
                total = 100.0,
                topMovers = emptyList(),
                showLogo = true,
                refreshState = RefreshUIState(
                    isRefreshing = false,
                    lastSync = "10:27AM",
                ) { },
            )
        )
    }

    /**
     * With diff at -10.0, DirectionArrow takes the down branch. emptyPositiveLambda's 0.0 lands on
     * the neutral icon instead, since only a diff above 0 shows the up arrow. At 240dp and wider,
     * the summary shows the 100.0 total with the signed change.
     */
    private val emptyNegativeLambda: @Composable () -> Unit = {
        InvestmentContent(
            InvestmentWidgetUseCase.State.Value(
                diff = -10.0,
                total = 100.0,
                topMovers = emptyList(),
                showLogo = true,
                refreshState = RefreshUIState(
                    isRefreshing = false,
                    lastSync = "10:27AM",
                ) { },
            )
        )
    }

    /**
     * This state goes straight to the NoDataset composable without ActiveScaffold, so
     * InvestmentContent never reads this refreshState.
     */
    private val noDatasetLambda: @Composable () -> Unit = {
        InvestmentContent(
            InvestmentWidgetUseCase.State.NoDataset(
                refreshState = RefreshUIState(
                    isRefreshing = false,
                    lastSync = "10:27AM",
                ) { },
            )
        )
    }

    /**
     * Drives the placeholder branch: noAccountsColumnLambda at 160dp tall and above,
     * noAccountsRowLambda below. Both sit inside a full-size link to the add-account target.
     */
    private val noInvestmentAccountsLambda: @Composable () -> Unit = {
        InvestmentContent(
            InvestmentWidgetUseCase.State.NoInvestmentAccounts(
                refreshState = RefreshUIState(
                    isRefreshing = false,
                    lastSync = "10:27AM",
                ) { },
            )
        )
    }
}

/*
 * Renders a Glance home-screen widget of investment holdings, with its layout picked from the
 * widget's exact size. InvestmentWidget turns the use case's flow into a StateFlow, and each new
 * State recomposes InvestmentContent. InvestmentContent dispatches on the state and wraps the
 * content in the size-aware ActiveScaffold. It shows DailyHoldingValue for the day's change and,
 * when the widget is tall enough, a HoldingList. The private size helpers share one sum: header
 * and row heights by width, then how many whole rows fit and how to spread the leftover height as
 * padding.
 */
package com.rensaro.acme.widgets

import android.content.Context

import androidx.compose.runtime.collectAsState
import androidx.glance.GlanceId
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.provideContent

import com.rensaro.investment.useCases.InvestmentWidgetUseCase
import com.rensaro.widgets.WidgetWithErrorReporter

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.stateIn

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.LocalSize
import androidx.glance.background
import androidx.glance.appwidget.cornerRadius
import androidx.glance.color.ColorProvider
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxHeight
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle

import coil3.SingletonImageLoader
import coil3.request.CachePolicy
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.request.allowHardware
import coil3.toBitmap

import com.rensaro.acme.resources.R
import com.rensaro.commonModels.InvestmentHoldingSummary
import com.rensaro.commonModels.pctChangeText
import com.rensaro.utils.ExpectedSign
import com.rensaro.utils.formatCurrency
import com.rensaro.utils.formatPct
import com.rensaro.utils.toString
import com.rensaro.widgets.ActiveScaffold
import com.rensaro.widgets.RefreshOption
import com.rensaro.widgets.composables.AmountText
import com.rensaro.widgets.composables.Divider
import com.rensaro.widgets.composables.HoldingRow
import com.rensaro.widgets.composables.NoDataset
import com.rensaro.widgets.composables.getColor
import com.rensaro.widgets.link

import kotlin.math.abs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking

class InvestmentWidget : WidgetWithErrorReporter(), KoinComponent {
    /**
     * Resolved lazily from Koin on first access, so a Koin module must provide
     * InvestmentWidgetUseCase before provideGlance runs.
     */
    private val investmentWidgetUseCase: InvestmentWidgetUseCase by inject()

    /**
     * Exact mode makes LocalSize report the widget's actual dimensions, and every width and height
     * threshold below reads them.
     */
    override val sizeMode = SizeMode.Exact

    /**
     * stateIn(this) suspends until the flow's first emission, so collectAsState starts from a real
     * State. provideContent does not return, so the coroutineScope, and the StateFlow shared in
     * it, live as long as the Glance session.
     */
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        coroutineScope {
            val flow = investmentWidgetUseCase.invoke(10).stateIn(this)
            provideContent {
                InvestmentContent(flow.collectAsState().value)
            }
        }
    }
}

/**
 * Height left after the header and the whole rows that fit. For a 250x300dp widget: 300 - 100 -
 * 62*3 = 14dp. Very short widgets can make it negative.
 */
private fun leftOverSpace(size: DpSize) =
    size.height - headerSpace(size) - rowHeight(size) * maxRowCount(size)

private fun spaceForRows(size: DpSize) = size.height - headerSpace(size)

/**
 * Splits the leftover equally among the rows, capped at 8dp: 14dp / 3 ≈ 4.67dp. Coercing the
 * leftover to at least 0 and the count to at least 1 keeps the result non-negative and avoids
 * dividing by zero when no rows fit.
 */
private fun distributedPadding(size: DpSize) =
    (leftOverSpace(size).coerceAtLeast(0.dp) / maxRowCount(size).coerceAtLeast(1)).coerceAtMost(8.dp)

/**
 * Passes only the refresh part of the state to the shared scaffold. The title appears from 146dp
 * wide, and the refresh option goes from NONE under 175dp to BUTTON under 240dp to TIME beyond.
 */
@Composable
private fun ActiveScaffold(state: InvestmentWidgetUseCase.State, content: @Composable () -> Unit) {
    val size = LocalSize.current
    ActiveScaffold(
        state = state.refreshState,
        title = if (size.width >= 146.dp) "Investments" else "",
        navTarget = "simpl://investments",
        option = when (size.width) {
            in 0.dp..<175.dp -> RefreshOption.NONE
            in 175.dp..<240.dp -> RefreshOption.BUTTON
            else -> RefreshOption.TIME
        },
        content = content
    )
}

/**
 * Headers in the 120–240dp width band reserve 105dp; narrower and wider widgets reserve 100dp.
 */
private fun headerSpace(size: DpSize) = if (size.width in 120.dp..<240.dp) 105.dp else 100.dp

/**
 * Three summaries chosen by width. The two narrow tiers drop the sign with abs, so direction shows
 * only through DirectionArrow and getColor. From 240dp the total and the signed change are shown.
 */
@Composable
fun DailyHoldingValue(state: InvestmentWidgetUseCase.State.Value, modifier: GlanceModifier = GlanceModifier) {
    val size = LocalSize.current
    when (size.width) {
        in 0.dp..<120.dp ->
            Column(modifier, Alignment.CenterVertically, Alignment.Start) {
                DirectionArrow(state.diff)
                // The percentage needs at least 94dp of height; shorter narrow widgets show the
                // arrow alone.
                if (LocalSize.current.height >= 94.dp) {
                    Row {
                        val color = getColor(state.pctChange, ExpectedSign.Both)
                        Text(
                            abs(state.pctChange).toString(2),
                            style = TextStyle(fontSize = 20.sp, color = color)
                        )
                        Text("%", style = TextStyle(fontSize = 14.sp, color = color))
                    }
                }
            }

        in 120.dp..<240.dp -> Column(modifier, Alignment.CenterVertically, Alignment.Start) {
            Row(GlanceModifier.defaultWeight(), Alignment.Start, Alignment.CenterVertically) {
                DirectionArrow(state.diff, GlanceModifier.size(24.dp))
                Spacer(GlanceModifier.width(8.dp))
                Row(GlanceModifier, Alignment.Start, Alignment.Bottom) {
                    val color = getColor(state.pctChange, ExpectedSign.Both)
                    Text(
                        abs(state.pctChange).toString(2),
                        style = TextStyle(fontSize = 25.sp, color = color)
                    )
                    Text("%", style = TextStyle(fontSize = 18.sp, color = color))
                }
            }
            if (LocalSize.current.height >= 94.dp) {
                AmountText(
                    state.diff,
                    ExpectedSign.Both,
                    GlanceModifier.defaultWeight(),
                    TextStyle(fontSize = 14.sp)
                )
            }
        }

        else -> Column() {
            Text(
                state.total.formatCurrency(ExpectedSign.Positive),
                style = TextStyle(
                    fontWeight = FontWeight.Bold, fontSize = 18.sp,
                    color = GlanceTheme.colors.onSurface
                ),
                modifier = GlanceModifier.defaultWeight(),
                maxLines = 1
            )
            Row(GlanceModifier.defaultWeight(), Alignment.Start, Alignment.CenterVertically) {
                DirectionArrow(state.diff, GlanceModifier.size(14.dp))
                Spacer(GlanceModifier.width(4.dp))
                AmountText(state.diff, ExpectedSign.Both, style = TextStyle(fontSize = 14.sp))
                Spacer(GlanceModifier.size(4.dp))
                Text(
                    "(${state.pctChange.formatPct()})",
                    style = TextStyle(getColor(state.pctChange, ExpectedSign.Both), fontSize = 12.sp),
                    maxLines = 1
                )
            }
        }

    }

}

/**
 * Empty holdings give a centred placeholder. From 145dp wide the rows sit in a rounded card with
 * dividers; narrower widgets get a plain column of symbol links. Padding and row height come from
 * the same helpers as maxRowCount, so the rows passed in fill the space computed for them.
 */
@Composable
private fun HoldingList(holdings: List<InvestmentHoldingSummary>, showLogo: Boolean) {
    val size = LocalSize.current
    val padding = distributedPadding(size)
    val rowHeight = rowHeight(size)
    if (holdings.isEmpty()) {
        Column(
            GlanceModifier.fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically, horizontalAlignment = Alignment.CenterHorizontally
        ) {
            InvestmentWidgetSingletons.noMoversYetLambda(this)
        }
    } else if (size.width >= 145.dp) { // simulate a List
        Column(
            GlanceModifier.background(
                ColorProvider(
                    day = Color(0xFFF7F9FC), night = Color(0xFF16191D)
                )
            ).cornerRadius(12.dp)
                .fillMaxHeight()
        ) {
            // Logos need both the state's flag and at least 240dp. Shadowing the parameter keeps
            // rememberLogos and HoldingRow in agreement.
            val showLogo = showLogo && size.width >= 240.dp
            val logos = rememberLogos(holdings, showLogo)
            // Each slot is rowHeight plus padding, with half the padding above and half below the
            // row. Three 62dp rows with 4.67dp padding take 200dp, exactly the space under a 100dp
            // header in a 300dp widget. elementAtOrNull yields null when logos were not fetched.
            holdings.forEachIndexed { index, holding ->
                Column(GlanceModifier.height(rowHeight + padding)) {
                    HoldingRow(
                        holding, showLogo, logos.elementAtOrNull(index),
                        GlanceModifier.padding(vertical = padding / 2)
                    )
                    if (index < holdings.size - 1)
                        Divider()
                }
            }
        }
    } else { // Use columns to simulate a list
        Column {
            // Each entry links by the holding's symbol and gets the distributed padding plus 8dp
            // below it; a divider follows every entry but the last.
            holdings.forEachIndexed { index, holding ->
                Column(
                    GlanceModifier.fillMaxWidth()
                        .padding(bottom = padding + 8.dp)
                        .height(rowHeight)
                        .link("simpl://investments/${holding.symbol}")
                ) {
                    Text(holding.symbol, style = TextStyle(fontSize = 16.sp, color = GlanceTheme.colors.onSurface), maxLines = 1)
                    Text(holding.pctChangeText, style = TextStyle(color = getColor(holding.pctChange, ExpectedSign.Both)))
                    if (index < holdings.size - 1) {
                        Spacer(GlanceModifier.height(8.dp))
                        Divider(padding = 0.dp)
                    }
                }
            }
        }
    }
}

/**
 * Whole rows under the header, truncated toward zero. A 200x170dp widget has 65dp for 62dp rows,
 * giving 1; at 160dp tall, 55/62 gives 0.
 */
private fun maxRowCount(size: DpSize) = (spaceForRows(size) / rowHeight(size)).toInt()

private fun rowHeight(size: DpSize) =
    if (size.width in 0.dp..<120.dp) 58.dp else 62.dp

/**
 * Returns one bitmap or null per holding, in holding order, which lets HoldingList index into it.
 * When fetch is false the list is empty.
 */
@Composable
private fun rememberLogos(holdings: List<InvestmentHoldingSummary>, fetch: Boolean) =
    if (!fetch)
        emptyList()
    else {
        val context = LocalContext.current
        remember(holdings, fetch) {
            // runBlocking holds composition until every download finishes. remember, keyed on
            // holdings and fetch, keeps the result so recompositions with the same list skip
            // fetching.
            runBlocking {
                holdings.map { it.logoUrl }.map { logoUrl ->
                    async(Dispatchers.IO) {
                        // A missing URL still fills its slot with null, keeping indexes aligned.
                        if (logoUrl == null) return@async null
                        // Both caches are enabled so refreshes can reuse images, and hardware
                        // bitmaps are disallowed so toBitmap returns ordinary software pixels.
                        val request = ImageRequest.Builder(context)
                            .data(logoUrl)
                            .memoryCachePolicy(CachePolicy.ENABLED)
                            .diskCachePolicy(CachePolicy.ENABLED)
                            .allowHardware(false)
                            .build()
                        // A failed load gives null for that one holding instead of failing the
                        // whole list.
                        when (val result = SingletonImageLoader.get(context).execute(request)) {
                            is ErrorResult -> null
                            is SuccessResult -> result.image.toBitmap()
                        }
                    }
                }.awaitAll()
            }
        }
    }

/**
 * The sign of diff picks the icon. Zero, and also NaN since both comparisons are false, fall
 * through to the neutral one.
 */
@Composable
private fun DirectionArrow(diff: Double, modifier: GlanceModifier = GlanceModifier) {
    when {
        diff > 0 -> Image(
            ImageProvider(R.drawable.upcircle),
            contentDescription = "Increasing",
            modifier = modifier
        )

        diff < 0 -> Image(
            ImageProvider(R.drawable.downcircle),
            contentDescription = "Decreasing",
            modifier = modifier
        )

        else -> Image(
            ImageProvider(R.drawable.neutralcircle),
            contentDescription = "No change",
            modifier = modifier
        )
    }
}

/**
 * NoDataset renders without the scaffold; the other two states go through ActiveScaffold for the
 * title and refresh control.
 */
@Composable
internal fun InvestmentContent(state: InvestmentWidgetUseCase.State) {
    val size = LocalSize.current
    GlanceTheme {
        when (state) {
            is InvestmentWidgetUseCase.State.NoDataset -> NoDataset()
            is InvestmentWidgetUseCase.State.Value ->
                ActiveScaffold(state) {
                    Column(GlanceModifier.fillMaxHeight()) {
                        // Below 160dp tall the summary alone fills the column by weight; from
                        // 160dp it gets a 4dp top pad and a list may follow.
                        val showComplete = size.height >= 160.dp
                        DailyHoldingValue(state, if (showComplete) GlanceModifier.padding(top = 4.dp) else GlanceModifier.defaultWeight())
                        // Even at 160dp or more, maxRowCount can be 0, e.g. 55/62 for a 200x160dp
                        // widget, and then the list is left out. The same count limits the sorted
                        // holdings requested.
                        if (showComplete && maxRowCount(size) > 0) {
                            Box(GlanceModifier.padding(bottom = 8.dp)) {
                                Spacer(GlanceModifier.height(8.dp))
                                HoldingList(state.getSortedHoldings(maxRowCount(size)), state.showLogo)
                            }
                        }
                    }
                }

            is InvestmentWidgetUseCase.State.NoInvestmentAccounts -> ActiveScaffold(state) {
                // Tall widgets stack the icon over the text; shorter ones use the row variant.
                // Both link to the add-account target.
                if (size.height >= 160.dp) {
                    Column(
                        GlanceModifier.fillMaxSize().link("simpl://add-account"),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) { InvestmentWidgetSingletons.noAccountsColumnLambda(this) }
                } else
                    Row(
                        GlanceModifier.fillMaxSize().link("simpl://add-account"),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalAlignment = Alignment.CenterVertically
                    ) { InvestmentWidgetSingletons.noAccountsRowLambda(this) }
            }
        }
    }
}

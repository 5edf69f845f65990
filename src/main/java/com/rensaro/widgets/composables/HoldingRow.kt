/*
 * Renders one investment holding as a row in a Glance app widget: an optional 32dp logo tile, then
 * two text lines, with symbol and market value above name and percent change. HoldingRow calls
 * Logo only when showLogo is true. Logo shows the given bitmap untinted, or a tinted fallback
 * drawable when the bitmap is null.
 */
package com.rensaro.widgets.composables

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.ColorFilter
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.appwidget.background
import androidx.glance.appwidget.cornerRadius
import androidx.glance.color.ColorProvider
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.ContentScale
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.width
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle
import com.rensaro.acme.resources.R
import com.rensaro.commonModels.InvestmentHoldingSummary
import com.rensaro.commonModels.pctChangeText
import com.rensaro.utils.ExpectedSign
import com.rensaro.utils.formatCurrency
import com.rensaro.widgets.link

@Composable
fun Logo(bitmap: Bitmap?, symbol: String) {
    // The tile's background takes a day colour and a night colour, so it follows the system theme.
    Box(
        modifier = GlanceModifier
            .cornerRadius(8.dp)
            .background(Color(0xFFF2F2FF), Color(0xFF0F0733))
            .width(32.dp)
            .height(32.dp),
        contentAlignment = Alignment.Center
    ) {
        // A null bitmap selects the bundled drawable, and only that drawable gets a tint, so real
        // logos keep their own colours.
        Image(
            provider = if (bitmap != null) ImageProvider(bitmap) else ImageProvider(R.drawable.trending_up),
            contentDescription = "Logo for $symbol",
            modifier = GlanceModifier.width(32.dp).height(32.dp),
            contentScale = ContentScale.Fit,
            colorFilter = if (bitmap == null) {
                // The same colour is passed for day and night, so the fallback icon looks the same
                // in both themes.
                ColorFilter.tint(ColorProvider(Color(0xFF471CFF), Color(0xFF471CFF)))
            } else null
        )
    }
}

@Composable
fun HoldingRow(
    holding: InvestmentHoldingSummary,
    showLogo: Boolean,
    bitmap: Bitmap?,
    modifier: GlanceModifier = GlanceModifier
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(8.dp)
            .link("simpl://investments/${holding.symbol}"),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // When showLogo is false, the spacer is skipped too, so the text starts right at the row
        // padding.
        if (showLogo) {
            Logo(bitmap, holding.symbol)
            Spacer(GlanceModifier.width(8.dp))
        }
        Column {
            Row(modifier = GlanceModifier.fillMaxWidth()) {
                // defaultWeight gives the symbol the leftover width, which keeps the value at the
                // right edge; maxLines = 1 stops long symbols from wrapping.
                Text(holding.symbol, modifier = GlanceModifier.defaultWeight(), style = TextStyle(color = GlanceTheme.colors.onSurface, fontSize = 16.sp), maxLines = 1)
                Spacer(GlanceModifier.width(8.dp))
                Text(holding.marketValue.formatCurrency(), style = TextStyle(color = GlanceTheme.colors.onSurface, fontSize = 16.sp))
            }
            Row(modifier = GlanceModifier.fillMaxWidth()) {
                Text(holding.name, modifier = GlanceModifier.defaultWeight(), maxLines = 1, style = TextStyle(color = GlanceTheme.colors.secondary))
                Spacer(GlanceModifier.width(8.dp))
                // The text colour comes from getColor with pctChange and ExpectedSign.Both;
                // TextAlign.End right-aligns it under the market value.
                Text(holding.pctChangeText, style = TextStyle(color = getColor(holding.pctChange, ExpectedSign.Both), textAlign = TextAlign.End))
            }
        }
    }
}

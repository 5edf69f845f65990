/*
 * Renders a currency amount as Glance widget text, tinted by whether its sign matches the expected
 * one. AmountText formats the value with formatCurrency and passes the same ExpectedSign to
 * getColor, whose color replaces any color in the caller's style.
 */
package com.rensaro.widgets.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.color.ColorProvider
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.rensaro.utils.ExpectedSign
import com.rensaro.utils.formatCurrency

@Composable
fun getColor(d: Double?, expectedSign: ExpectedSign): ColorProvider {
    // A null amount gets the theme's secondary color, though AmountText always passes a non-null
    // value.
    return if (d == null) {
        GlanceTheme.colors.secondary
    } else {
        when (expectedSign) {
            // An amount on the expected side, zero included, stays onSurface and only the opposite
            // sign is highlighted; for example, -5.0 with Positive turns red.
            ExpectedSign.Positive -> {
                if (d >= 0.0) {
                    GlanceTheme.colors.onSurface
                } else {
                    // Red
                    ColorProvider(day = Color(0xFFC50128), night = Color(0xFFF35675))
                }
            }

            ExpectedSign.Negative -> {
                if (d <= 0.0) {
                    GlanceTheme.colors.onSurface
                } else {
                    // Green
                    ColorProvider(day = Color(0xFF32A45F), night = Color(0xFF7DD8A1))
                }
            }

            // Both directions are highlighted: 3.0 turns green, -3.0 red, and exactly 0.0 stays
            // onSurface.
            ExpectedSign.Both -> {
                if (d > 0.0) {
                    ColorProvider(day = Color(0xFF32A45F), night = Color(0xFF7DD8A1))
                } else if (d < 0.0) {
                    ColorProvider(day = Color(0xFFC50128), night = Color(0xFFF35675))
                } else {
                    // 0.0 color
                    GlanceTheme.colors.onSurface
                }
            }
        }
    }
}

@Composable
fun AmountText(
    d: Double,
    expectedSign: ExpectedSign,
    modifier: GlanceModifier = GlanceModifier,
    style: TextStyle = TextStyle()
) {
    val color = getColor(d, expectedSign)
    Text(
        text = d.formatCurrency(expectedSign),
        modifier = modifier,
        style = style.copy(color = color)
    )
}

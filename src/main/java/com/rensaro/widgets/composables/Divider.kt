/*
 * Draws a thin horizontal rule for Glance widgets: an outer Row supplies the horizontal inset, and
 * an inner full-width Box of the given thickness is filled with a fixed day/night color pair.
 */
package com.rensaro.widgets.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.background
import androidx.glance.color.ColorProvider
import androidx.glance.layout.Box
import androidx.glance.layout.Row
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding

@Composable
fun Divider(thickness: Dp = 1.dp, padding: Dp = 8.dp, modifier: GlanceModifier = GlanceModifier) {
    Row(
        modifier = GlanceModifier.padding(horizontal = padding)
    ) {
        // The caller's modifier goes on the line Box, not the Row, so any padding it carries adds
        // to the inset; only the padding parameter sets the Row's inset.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .height(thickness)
                .background(
                    colorProvider = ColorProvider(
                        Color(0xFFE4E8E9),
                        Color(0xFF3F464B)
                    )
                ),
            content = emptyContent
        )
    }
}

/**
 * Empty content for the divider line box: one shared lambda, so every Divider passes the same
 * content instance.
 */
private val emptyContent: @Composable () -> Unit = {}

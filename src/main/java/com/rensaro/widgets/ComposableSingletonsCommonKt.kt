package com.rensaro.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.glance.ColorFilter
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.color.ColorProvider
import androidx.glance.layout.RowScope
import androidx.glance.layout.size
import com.rensaro.acme.resources.R

/**
 * Shared logo composable, kept as one top-level value so every widget reuses the same lambda.
 */
internal val logoContent: @Composable () -> Unit = {
    Image(
        provider = ImageProvider(
            resId = R.drawable.filledlogo,
        ),
        contentDescription = "",
    )
}

// Row content that renders nothing.
internal val emptyRowContent: @Composable RowScope.() -> Unit = {
}

/**
 * Refresh icon fixed at 18dp; its tint follows the system day/night mode through ColorProvider.
 */
internal val refreshIconContent: @Composable () -> Unit = {
    Image(
        provider = ImageProvider(
            resId = R.drawable.ic_refresh,
        ),
        contentDescription = "Refresh",
        modifier = GlanceModifier.size(18.dp),
        colorFilter = ColorFilter.tint(
            ColorProvider(
                day = Color(0xFF617179),
                night = Color(0xFFA7B3B9),
            ),
        ),
    )
}

/*
 * Composable building blocks for Glance app widgets. TitleBar lays out a row with a logo badge, a
 * one-line title and optional trailing content. ActiveScaffold wraps widget content in a Glance
 * Scaffold whose title bar reuses TitleBar. Depending on `option`, it adds a refresh control
 * driven by RefreshUIState and a last-sync label above the content. The lambdas at the end supply
 * the badge logo and the refresh icon.
 */
package com.rensaro.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.ColorFilter
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.action.clickable
import androidx.glance.appwidget.CircularProgressIndicator
import androidx.glance.appwidget.components.Scaffold
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.color.ColorProvider
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.RowScope
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.text.FontFamily
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.rensaro.acme.resources.R
import com.rensaro.refresh.RefreshUIState

/**
 * The caller's modifier comes first, with fillMaxWidth and a 12dp top padding added after it. The
 * row holds the badge, an 8dp gap, the title and then the trailing content.
 */
@Composable
fun TitleBar(
    title: String,
    provider: ColorProvider = GlanceTheme.colors.onSurface,
    modifier: GlanceModifier = GlanceModifier,
    family: FontFamily? = null,
    content: @Composable RowScope.() -> Unit = { }
) {
    Row(
        modifier = modifier.fillMaxWidth().padding(top = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        TitleBarStartIcon()
        Spacer(modifier = GlanceModifier.width(8.dp))
        // defaultWeight makes this row take whatever width the badge, spacer and trailing content
        // leave over. That keeps the trailing content at the right edge and leaves the single
        // title line as the part that shrinks.
        Row(
            modifier = GlanceModifier.defaultWeight(),
            verticalAlignment = Alignment.CenterVertically
        ) { TitleBarTitle(title, provider, family) }
        // Runs the trailing content in this RowScope so it can use row modifiers. The default
        // empty lambda adds nothing.
        content.invoke(this)
    }
}

@Composable
private fun TitleBarStartIcon() {
    // Day and night use the same colour, so the 24dp badge with 6dp corners looks the same in both
    // themes.
    Box(
        modifier = GlanceModifier
            .size(24.dp)
            .background(
                ColorProvider(
                    day = Color(0xFF471CFF),
                    night = Color(0xFF471CFF)
                )
            )
            .cornerRadius(6.dp),
        contentAlignment = Alignment.Center,
        content = logoContent
    )
}

@Composable
private fun TitleBarTitle(
    title: String,
    provider: ColorProvider,
    family: FontFamily?
) {
    Text(
        text = title,
        style = TextStyle(
            color = provider,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            fontFamily =  family,
        ),
        maxLines = 1
    )
}

/**
 * With RefreshOption.NONE, no refresh control is shown. With TIME (the default), both the refresh
 * control and the last-sync text are shown. Any other value, including null, shows the control but
 * not the text.
 */
@Composable
fun ActiveScaffold(
    state: RefreshUIState,
    title: String,
    navTarget: String,
    option: RefreshOption? = RefreshOption.TIME,
    content: @Composable () -> Unit
) {
    Scaffold(
        modifier = GlanceModifier.link(navTarget),
        titleBar = {
            TitleBar(
                title,
                family = null,
                modifier = GlanceModifier.padding(horizontal = 12.dp)
            ) {
                // This returns from the trailing lambda only, so the title bar still draws the
                // badge and title.
                if (option == RefreshOption.NONE) return@TitleBar
                Column(horizontalAlignment = Alignment.End) {
                    // While a refresh is running, the spinner takes the button's place, so the
                    // button cannot be tapped again until isRefreshing turns false.
                    if (state.isRefreshing)
                        CircularProgressIndicator(modifier = GlanceModifier.size(24.dp))
                    else {
                        Box(
                            modifier = GlanceModifier
                                .background(
                                    ColorProvider(
                                        day = Color(0xFFF4F5F7),
                                        night = Color(0xFF16191D)
                                    )
                                )
                                .size(24.dp)
                                .cornerRadius(7.5.dp)
                                .clickable {
                                    // Runs on tap and passes true to the state's refresh.
                                    state.refresh(true)
                                },
                            contentAlignment = Alignment.Center,
                            content = refreshIconContent
                        )
                    }
                }
            }
        },
        backgroundColor = ColorProvider(
            day = Color(0xFFFFFFFF),
            night = Color(0xFF22262A)
        ),
        horizontalPadding = 12.dp
    ) {
        // The Box stacks its children. The last-sync label sits in a full-width box aligned to the
        // top end, and `content` is drawn over the same area.
        Box {
            if (option == RefreshOption.TIME) {
                // A null lastSync draws no label, even when option is TIME.
                state.lastSync?.let {
                    Box(
                        modifier = GlanceModifier.fillMaxWidth(),
                        contentAlignment = Alignment.TopEnd
                    ) {
                        Text(
                            text = it,
                            style = TextStyle(
                                color = ColorProvider(
                                    day = Color(0xFF617179),
                                    night = Color(0xFFA7B3B9)
                                )
                            ),
                        )
                    }
                }
            }
            content()
        }
    }
}

/**
 * The empty content description gives the logo no spoken label.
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
 * An 18dp icon centred in the 24dp button box, tinted with separate day and night colours.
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

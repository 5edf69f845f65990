/*
 * Draws the widget's sign-in prompt: a full-size scaffold whose column centres a rounded logo
 * badge, a spacer and a "Tap to sign in" line. The link modifier sits on the whole column, so a
 * tap anywhere in it opens the deep link with the widget query parameter added. Each content
 * lambda is held in a private val and passed down to the next: NoDataset uses signInPromptContent,
 * that uses columnContent, and columnContent places logoContent inside the badge. The text takes
 * its colour from GlanceTheme's onSurface, so unlike the badge it follows the theme.
 */
package com.rensaro.widgets.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.appwidget.components.Scaffold
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.color.ColorProvider
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.size
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import com.rensaro.acme.resources.R
import com.rensaro.widgets.link

/**
 * The 28dp logo is centred by its parent inside a 48dp badge, leaving 10dp on each side.
 */
private val logoContent: @Composable () -> Unit = {
    Image(
        provider = ImageProvider(R.drawable.ic_logo_q),
        contentDescription = "",
        modifier = GlanceModifier.size(28.dp),
    )
}

/**
 * The badge uses the same colour for day and night, so it does not change with the theme. The
 * 16dp spacer separates it from the sign-in text.
 */
private val columnContent: @Composable ColumnScope.() -> Unit = {
    Box(
        modifier = GlanceModifier.size(48.dp).background(colorProvider = ColorProvider(day = Color(0xFF471CFF), night = Color(0xFF471CFF))).cornerRadius(radius = 12.dp),
        contentAlignment = Alignment.Center,
        content = logoContent,
    )
    Spacer(modifier = GlanceModifier.size(16.dp))
    Text(
        text = "Tap to sign in",
        style = TextStyle(color = GlanceTheme.colors.onSurface, fontSize = 16.sp, fontWeight = FontWeight.Medium),
    )
}

// Sign-in prompt shown when no dataset is available
private val signInPromptContent: @Composable () -> Unit = {
    Column(
        modifier = GlanceModifier.fillMaxSize().link("simpl://"),
        verticalAlignment = Alignment.CenterVertically,
        horizontalAlignment = Alignment.CenterHorizontally,
        content = columnContent,
    )
}

/**
 * It takes no parameters. Glance's Scaffold wraps the prompt in the widget's standard background
 * and padding.
 */
@Composable
fun NoDataset() {
    Scaffold(content = signInPromptContent)
}

/*
 * Adds a Glance click action that opens a URL in an activity with ACTION_VIEW. Before launching,
 * it appends a fromWidget query parameter to the URL. Where the platform supports it, it also asks
 * for an icon splash screen.
 */
package com.rensaro.widgets

import android.app.ActivityOptions
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.window.SplashScreen
import androidx.compose.runtime.Composable
import androidx.glance.ExperimentalGlanceApi
import androidx.glance.GlanceModifier
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionStartActivity

/**
 * The opt-in covers the experimental Glance API used with actionStartActivity here.
 */
@OptIn(ExperimentalGlanceApi::class)
@Composable
fun GlanceModifier.link(url: String): GlanceModifier {
    // makeBasic gives default options; the version check below may change them before they are
    // turned into a Bundle.
    val activityOptions = ActivityOptions.makeBasic()
    // The icon splash style exists only from API 33 (TIRAMISU); older devices keep the default
    // launch options.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        activityOptions.setSplashScreenStyle(SplashScreen.SPLASH_SCREEN_STYLE_ICON)
    }
    // Appends fromWidget=investmentWidget, keeping any query parameters the URL already has.
    val uri = Uri.parse(url)
        .buildUpon()
        .appendQueryParameter("fromWidget", "investmentWidget")
        .build()
    // clickable is called on the receiver, so the modifiers already on it are kept and the click
    // is added after them. The intent carries the tagged URI, and the options travel as a Bundle.
    return clickable(
        actionStartActivity(
            Intent(Intent.ACTION_VIEW, uri),
            activityOptions = activityOptions.toBundle(),
        ),
    )
}

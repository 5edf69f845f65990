/*
 * Base for Glance widgets that passes composition errors to the superclass handler and then
 * reports the throwable through an injected ErrorReporter.
 */
package com.rensaro.widgets

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import com.rensaro.errors.ErrorReporter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class WidgetWithErrorReporter : KoinComponent, GlanceAppWidget() {
    /**
     * Koin's inject() resolves this lazily, on the first composition error.
     */
    private val errorReporter: ErrorReporter by inject()

    override fun onCompositionError(context: Context, glanceId: GlanceId, appWidgetId: Int, throwable: Throwable) {
        super.onCompositionError(context, glanceId, appWidgetId, throwable)
        errorReporter.report(throwable)
    }
}

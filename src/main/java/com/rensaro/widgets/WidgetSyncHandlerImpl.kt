/*
 * Refreshes the home-screen investment widgets through Glance, but only when the launcher reports
 * at least one placed instance, so no update work runs when none exist.
 */
package com.rensaro.widgets

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import androidx.glance.appwidget.updateAll
import co.touchlab.kermit.Logger
import com.rensaro.acme.widgets.InvestmentWidget
import com.rensaro.acme.widgets.InvestmentWidgetReceiver
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class WidgetSyncHandlerImpl : WidgetSyncHandler, KoinComponent {
    private val applicationContext: Context by inject()

    private val logger = Logger.withTag("WidgetSyncHandlerImpl")

    override suspend fun update() {
        if (getActiveWidgets().isEmpty()) {
            logger.i { "No active widgets, skipping update" }
            return
        }
        logger.i { "Updating widgets" }
        InvestmentWidget().updateAll(applicationContext)
    }

    /**
     * Returns one "InvestmentWidget" entry per placed widget id, so two placed widgets give two
     * identical strings and none gives an empty list.
     */
    override suspend fun getActiveWidgets(): Collection<String> {
        return AppWidgetManager.getInstance(applicationContext)
            .getAppWidgetIds(
                ComponentName(
                    applicationContext,
                    InvestmentWidgetReceiver::class.java,
                ),
            ).map { "InvestmentWidget" }
    }
}

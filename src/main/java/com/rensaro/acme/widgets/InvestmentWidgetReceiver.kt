/*
 * Glance widget receiver that shows an InvestmentWidget and, when the widget is first enabled,
 * refreshes its data in the background through RefreshService. Any exception is passed to
 * ErrorReporter, and both services come lazily from Koin.
 */
package com.rensaro.acme.widgets

import android.content.Context
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import com.rensaro.errors.ErrorReporter
import com.rensaro.refresh.RefreshService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class InvestmentWidgetReceiver : GlanceAppWidgetReceiver(), KoinComponent {
    override val glanceAppWidget: GlanceAppWidget = InvestmentWidget()
    private val refreshService: RefreshService by inject()
    private val errorReporter: ErrorReporter by inject()
    override fun onEnabled(context: Context) {
        super.onEnabled(context)

        // Fetch data immediately when the widget is added
        CoroutineScope(Dispatchers.IO).launch {
            try {
                refreshService.refresh(true)
            } catch (e: Exception) {
                errorReporter.report(e)
            }
        }
    }
}

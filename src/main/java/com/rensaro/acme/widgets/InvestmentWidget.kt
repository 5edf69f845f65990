package com.rensaro.acme.widgets

import android.content.Context

import androidx.compose.runtime.collectAsState
import androidx.glance.GlanceId
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.provideContent

import com.rensaro.investment.useCases.InvestmentWidgetUseCase
import com.rensaro.widgets.WidgetWithErrorReporter

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.stateIn

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class InvestmentWidget : WidgetWithErrorReporter(), KoinComponent {
    private val investmentWidgetUseCase: InvestmentWidgetUseCase by inject<InvestmentWidgetUseCase>()

    override val sizeMode = SizeMode.Exact

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        coroutineScope {
            // The suspending stateIn waits for the first emission, so collectAsState never starts
            // without a value. provideContent never returns, which keeps this scope and its
            // collection alive.
            val flow = investmentWidgetUseCase.invoke(10).stateIn(this)
            provideContent {
                InvestmentContent(flow.collectAsState().value)
            }
        }
    }
}

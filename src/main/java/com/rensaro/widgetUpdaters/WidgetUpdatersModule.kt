/*
 * Registers one shared WidgetUpdateService in Koin, built from six injected dependencies and also
 * exposed as an AppService.
 */
package com.rensaro.widgetUpdaters

import com.rensaro.appServices.AppService
import org.koin.dsl.bind
import org.koin.dsl.module

val widgetUpdatersModule = module {
    single {
        WidgetUpdateService(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }.bind(AppService::class)
}

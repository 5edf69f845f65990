package com.rensaro.widgets

import org.koin.dsl.module

val platformModule = module {
    single<WidgetSyncHandler> { WidgetSyncHandlerImpl() }
}
